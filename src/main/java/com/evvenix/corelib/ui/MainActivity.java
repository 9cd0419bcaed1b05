/*
 * onCreate builds each tab through addTab, which keeps tab views and fragments at matching
 * indexes, then adds every fragment in one transaction and shows only the first with selectTab.
 * The unread receiver is registered last, after sessionTab exists, and is unregistered in
 * onDestroy. sessionFragment is a field because three paths use it: the messages tab, new intents,
 * and the mark-all-read dialog's target.
 */
package com.evvenix.corelib.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.module.sns.tim.Activity.BlackListActivity;
import com.evvenix.module.sns.tim.ui.fragment.ContactsFragment;
import com.evvenix.module.sns.tim.ui.fragment.SessionFragment;
import com.evvenix.support.component.util.ActivityJumper;
import com.evvenix.support.component.util.BroadcastActionUtil;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.sy_vg.GameDataCache;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroTypeListBean;
import com.evvenix.sy_vg.ui.activity.EquipListActivity;
import com.evvenix.sy_vg.ui.activity.HeroListActivity;
import com.evvenix.sy_vg.ui.fragment.HeroTypeFragment;
import com.evvenix.ui.BaseActivity;
import com.evvenix.videoLive.fragment.VideoLiveRoomsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: entries to the hero and equipment lists and the blacklist, and a row of tabs
 * (one per hero type, then the live rooms, the messages and the friends) whose fragments are all
 * added at start and shown one at a time. New intents go to the messages. The messages tab shows a
 * marker while the app-wide unread broadcast says there is something unread, and 全部已读 asks the
 * messages to mark everything read.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index-aligned with tabViews; a tab's position in both lists is the index selectTab takes.
     */
    private final List<Fragment> tabFragments = new ArrayList<Fragment>();
    private final List<TextView> tabViews = new ArrayList<TextView>();
    private LinearLayout tabRow;
    private final SessionFragment sessionFragment = new SessionFragment();
    private TextView sessionTab;

    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or false "isUpData" extra passes 0, which removes the marker.
            sessionTab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    intent.getBooleanExtra("isUpData", false) ? R.drawable.tab_unread_dot : 0, 0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabRow = (LinearLayout) findViewById(R.id.main_tabs);
        findViewById(R.id.main_heroes).setOnClickListener(this);
        findViewById(R.id.main_equips).setOnClickListener(this);
        findViewById(R.id.main_blacklist).setOnClickListener(this);
        findViewById(R.id.main_mark_read).setOnClickListener(this);
        // Hero-type tabs come first, in list order; with no hero types, index 0 is the live-rooms
        // tab.
        for (HeroTypeListBean.HeroTypeBean type : GameDataCache.loadHeroTypeList()) {
            HeroTypeFragment fragment = new HeroTypeFragment();
            Bundle arguments = new Bundle();
            // Each fragment learns its hero type from this argument.
            arguments.putString("VIEWTEMPLET_PARAM_ID", type.getId());
            fragment.setArguments(arguments);
            addTab(type.getTypename(), fragment);
        }
        addTab(getString(R.string.video_live), new VideoLiveRoomsFragment());
        sessionTab = addTab("消息", sessionFragment);
        addTab("好友", new ContactsFragment());
        // All fragments are added up front, so switching tabs only shows and hides them and keeps
        // their state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            transaction.add(R.id.main_container, fragment);
        }
        transaction.commit();
        // Runs after the add transaction, so its show and hide apply to fragments already added.
        selectTab(0);
        IntentFilter unreadFilter = new IntentFilter(BroadcastActionUtil.getUnreadUpdateAction(this));
        // From API 33 a receiver registered at runtime must say whether other apps may send to it;
        // this one is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(unreadReceiver, unreadFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(unreadReceiver, unreadFilter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(unreadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The messages fragment decides what the intent means.
        sessionFragment.handleIntent(intent);
    }

    private TextView addTab(String title, Fragment fragment) {
        // Read before the add, so it equals this tab's index in both lists; the first tab gets 0.
        final int index = tabFragments.size();
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // Padding is in pixels, so the tab's size varies with screen density.
        tab.setPadding(28, 20, 28, 20);
        tab.setTextColor(getResources().getColorStateList(R.color.top_tab_text));
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        tabRow.addView(tab);
        tabViews.add(tab);
        tabFragments.add(fragment);
        return tab;
    }

    /**
     * Commits a fresh transaction on each call; an index with no tab hides every fragment and
     * shows none.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.size(); i++) {
            // Selected state drives the top_tab_text colour list.
            tabViews.get(i).setSelected(i == index);
            if (i == index) {
                transaction.show(tabFragments.get(i));
            } else {
                transaction.hide(tabFragments.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_heroes) {
            ActivityJumper.jump(this, HeroListActivity.class);
        } else if (v.getId() == R.id.main_equips) {
            ActivityJumper.jump(this, EquipListActivity.class);
        } else if (v.getId() == R.id.main_blacklist) {
            ActivityJumper.jump(this, BlackListActivity.class);
        } else if (v.getId() == R.id.main_mark_read) {
            // The dialog targets sessionFragment with request code 1002, so its buttons report to
            // that fragment rather than to this activity.
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage(R.string.mark_all_read_attention)
                    .setTargetFragment(sessionFragment, 1002).setPositiveButtonText(R.string.mark_all_read)
                    .setNegativeButtonText(R.string.negative_button).setTitle("").show();
        }
    }
}
