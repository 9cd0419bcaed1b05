/*
 * Builds the hero detail screen from a HeroTopFragment header and a HeroBodyFragment pager area,
 * both given the launching intent's extras as arguments; HeroListActivity puts the tapped hero's
 * id there. The home button goes to ActivityJumper.goBack.
 */
package com.evvenix.sy_vg.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.fragment.HeroBodyFragment;
import com.evvenix.sy_vg.ui.fragment.HeroTopFragment;
import com.evvenix.ui.BaseActivity;

public class HeroInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hero_info);
		setActionBar();
		getSupportActionBar().setTitle("英雄详情");
		loadFragments();
	}

	private void loadFragments() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		HeroTopFragment topFragment = new HeroTopFragment();
		HeroBodyFragment bodyFragment = new HeroBodyFragment();
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Both fragments share one Bundle instance, so each sees the same hero id.
			topFragment.setArguments(bundle);
			bodyFragment.setArguments(bundle);
		}

		// loadFragments also runs on recreation, so replace swaps out any fragments restored into
		// these containers rather than adding duplicates.
		transaction.replace(R.id.hero_info_header_container, topFragment);
		transaction.replace(R.id.hero_info_pager_container,
				bodyFragment);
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
