/*
 * Shows the equipment list by placing a new EquipTabFragment in equip_fragment_container each time
 * onCreate runs, and sends the home button to ActivityJumper.goBack.
 */
package com.evvenix.sy_vg.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.fragment.EquipTabFragment;
import com.evvenix.ui.BaseActivity;

public class EquipListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equip_list);
		setActionBar();
		getSupportActionBar().setTitle("装备");
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		intentToEquipTabFragment(transaction);
	}

	private void intentToEquipTabFragment(FragmentTransaction transaction) {
		EquipTabFragment fragment = new EquipTabFragment();
		// onCreate has no saved-state check here, so replace, not add, is used: on recreation the
		// restored fragment in the container is swapped out rather than a second one stacking on
		// it.
		transaction.replace(R.id.equip_fragment_container, fragment);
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
		return true;
	}
}
