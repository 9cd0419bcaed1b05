/*
 * Robolectric tests for the equipment list and equipment detail screens, both keyed by the
 * VIEWTEMPLET_PARAM_ID string extra. The list test reads the first tab's grid in display order and
 * taps an item; the detail tests open EquipInfoActivity by id through open and check its texts,
 * how linked items fill rows, which sections are shown, and what a tap on a linked item does.
 * Assertions follow setup directly, with no waiting.
 */
package com.evvenix.sy_vg.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.activity.EquipInfoActivity;
import com.evvenix.sy_vg.ui.activity.EquipListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EquipActivitiesTest {

    /**
     * Starts and resumes the detail screen for one equipment id; callers read its views straight
     * away.
     */
    private static EquipInfoActivity open(String equipId) {
        Intent intent = new Intent().putExtra("VIEWTEMPLET_PARAM_ID", equipId);
        return Robolectric.buildActivity(EquipInfoActivity.class, intent).setup().get();
    }

    private static int visibility(EquipInfoActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Counts the direct children of a row container, which is the number of linked items shown in
     * that row.
     */
    private static int rowSize(EquipInfoActivity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    @Test
    public void listHasATabPerTypeWithGridsSortedByGoldThenId() {
        EquipListActivity activity = Robolectric.setupActivity(EquipListActivity.class);
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("防御", ((TextView) tabs.getChildAt(4)).getText().toString());
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
        // so this finds the page for the first tab.
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":0");
        GridView grid = page.getView().findViewById(R.id.fragment_equip_grid);
        // An AdapterView creates its child views only during layout, so the grid is measured and
        // laid out before its children are read.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.equip_item_name)).getText()).append(' ');
        }
        // Every name is followed by a space, the last one included; 短剑 comes before 匕首 in this
        // order.
        assertEquals("短剑 匕首 长刀 战斧 重锤 神兵 ", names.toString());
        // Position 1 is 匕首, and tapping it opens its detail with id 102.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("VIEWTEMPLET_PARAM_ID"));
    }

    @Test
    public void detailShowsTextsAndOpensALinkedItemInItsPlace() {
        // Item 103 is 长刀 at 800 gold; multi-line texts keep their line breaks.
        EquipInfoActivity activity = open("103");
        assertEquals("长刀", ((TextView) activity.findViewById(R.id.equip_info_name)).getText().toString());
        assertEquals("800", ((TextView) activity.findViewById(R.id.equip_info_gold)).getText().toString());
        assertEquals("+80 攻击力\n+160 生命值", ((TextView) activity.findViewById(R.id.equip_info_desc)).getText().toString());
        assertEquals("长刀：适合物理型英雄。\n可合成更高级装备。", ((TextView) activity.findViewById(R.id.equip_info_pro)).getText().toString());
        ViewGroup base = activity.findViewById(R.id.equip_info_basic);
        assertEquals("短剑", ((TextView) base.getChildAt(0).findViewById(R.id.equip_info_item_name)).getText().toString());
        ((ViewGroup) activity.findViewById(R.id.equip_info_high)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("106", opened.getStringExtra("VIEWTEMPLET_PARAM_ID"));
        assertTrue(activity.isFinishing());

        // recreate runs the activity through a configuration change; afterwards the container must
        // still hold exactly one child.
        ActivityController<EquipInfoActivity> rotated = Robolectric.buildActivity(EquipInfoActivity.class,
                new Intent().putExtra("VIEWTEMPLET_PARAM_ID", "103")).setup().recreate();
        assertEquals(1, rowSize(rotated.get(), R.id.equip_info_container));
    }

    @Test
    public void linkedItemsFillRowsOfFour() {
        // Item 106 has nine base items; rows hold at most four, so they split 4, 4 and 1, the
        // third row's layout is shown, and the empty higher-tier section is hidden.
        EquipInfoActivity nine = open("106");
        assertEquals(4, rowSize(nine, R.id.equip_info_basic));
        assertEquals(4, rowSize(nine, R.id.equip_info_basictwo));
        assertEquals(1, rowSize(nine, R.id.equip_info_basicthree));
        assertEquals(View.VISIBLE, visibility(nine, R.id.equip_info_basicthree_layout));
        assertEquals(View.GONE, visibility(nine, R.id.equip_high_layout));

        // Item 101 has no base items and five higher-tier items, split 4 then 1, which leaves the
        // third upgrade row hidden.
        EquipInfoActivity five = open("101");
        assertEquals(View.GONE, visibility(five, R.id.equip_basic_layout));
        assertEquals(4, rowSize(five, R.id.equip_info_high));
        assertEquals(1, rowSize(five, R.id.equip_info_uptwo));
        assertEquals(View.VISIBLE, visibility(five, R.id.equip_info_uptwo_layout));
        assertEquals(View.GONE, visibility(five, R.id.equip_info_upthree_layout));

        // Item 205 links to nothing, so both sections are hidden.
        EquipInfoActivity none = open("205");
        assertEquals(View.GONE, visibility(none, R.id.equip_basic_layout));
        assertEquals(View.GONE, visibility(none, R.id.equip_high_layout));
    }
}
