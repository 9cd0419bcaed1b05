/*
 * Shows a screen whose action bar carries a fixed title and a background built from the
 * bg_titlebar bitmap, and fills its container with a ContactsFragment whose arguments hold type 1;
 * the home button closes the screen.
 */
package com.evvenix.module.sns.tim.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.ui.fragment.ContactsFragment;
import com.evvenix.ui.BaseActivity;

public class BlackListActivity extends BaseActivity implements View.OnClickListener {
    private Drawable titleBarDrawable;
	private ContactsFragment contactsFragment;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		setActionBar();
		mActionBar.setTitle("黑名单");
        Bitmap b = ((BitmapDrawable)getResources().getDrawable(R.drawable.bg_titlebar)).getBitmap();
        titleBarDrawable = new BitmapDrawable(getResources(), b);
        mActionBar.setBackgroundDrawable(titleBarDrawable);
				
		// 加入通讯录的fragment
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		contactsFragment = new ContactsFragment();
		// Arguments have to be set before the transaction commits, since a fragment's arguments
		// cannot be changed once it is added.
		contactsFragment.setArguments(bundle);
		// replace drops whatever fragment the container holds, so each onCreate ends with one new
		// ContactsFragment there.
		fragmentTransaction.replace(R.id.activity_user_center_container, contactsFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item reports handled, but only home finishes the activity.
        return true;
    }
}
