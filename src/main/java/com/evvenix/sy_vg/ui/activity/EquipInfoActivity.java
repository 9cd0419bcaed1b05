/*
 * Shows one equipment detail screen by placing an EquipinfoFragment in equip_info_container, with
 * the launching intent's extras as its arguments. The action bar home button goes to
 * ActivityJumper.goBack, and other menu items fall through to the base class.
 */
package com.evvenix.sy_vg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.fragment.EquipinfoFragment;
import com.evvenix.ui.BaseActivity;

public class EquipInfoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipinfo);
		setActionBar();
		setTitle("装备详情");
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		EquipinfoFragment equipinfoFragment = new EquipinfoFragment();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// getExtras gives null when the intent carries no extras, and the fragment then gets
			// no arguments.
			equipinfoFragment.setArguments(bundle);
		}
		transaction.add(R.id.equip_info_container, equipinfoFragment);
		transaction.show(equipinfoFragment);
		transaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityJumper.goBack(this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		// Returning true marks the home press as handled.
		return true;
	}
}
