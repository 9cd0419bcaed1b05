/*
 * Robolectric tests for the hero detail screen opened by hero id. The first test reads the header,
 * then uses showTab to bring up each of the five tabs in turn: intro stats and skins, skills,
 * recommended equipment, tips and the strategy list, following the skin viewer and equipment links
 * through the intents they start. The second test checks that a hero with no ice price and no
 * video hides those views but keeps the honor price.
 */
package com.evvenix.sy_vg.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvenix.support.component.volley.JsonUtils;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroSkinListBean;
import com.evvenix.sy_vg.ui.activity.EquipInfoActivity;
import com.evvenix.sy_vg.ui.activity.HeroInfoActivity;
import com.evvenix.sy_vg.ui.adapter.HeroSkinAdapter;
import com.evvenix.viewtemplet.ui.MImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evvenix.TestSupport.showTab;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroInfoActivityTest {

    /**
     * Starts and resumes HeroInfoActivity with the id in VIEWTEMPLET_PARAM_ID; the header is read
     * right after, with no wait.
     */
    private HeroInfoActivity open(String heroId) {
        Intent intent = new Intent().putExtra("VIEWTEMPLET_PARAM_ID", heroId);
        return Robolectric.buildActivity(HeroInfoActivity.class, intent).setup().get();
    }

    /**
     * Takes any root view, so the same helper reads from the window's decor view and from a tab's
     * view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndTheFiveTabs() throws Exception {
        HeroInfoActivity activity = open("1");
        // The decor view is the window's root, so header views are found however the layout nests
        // them.
        assertEquals("铁卫", text(activity.getWindow().getDecorView(), R.id.hero_name));
        assertEquals("钢铁之躯", text(activity.getWindow().getDecorView(), R.id.hero_tickname));
        assertEquals("战士 warrior", text(activity.getWindow().getDecorView(), R.id.hero_herotypetv));
        assertEquals("199", text(activity.getWindow().getDecorView(), R.id.hero_info_ice));
        assertEquals("3000", text(activity.getWindow().getDecorView(), R.id.hero_info_honor));
        ViewGroup tabs = activity.findViewById(R.id.tab_layout);
        StringBuilder titles = new StringBuilder();
        // Titles sit at even indices of the tab strip, so the loop steps by two, and the five
        // titles run together with no separator.
        for (int i = 0; i < tabs.getChildCount(); i += 2) {
            titles.append(((TextView) tabs.getChildAt(i)).getText());
        }
        assertEquals("简介技能出装技巧攻略", titles.toString());

        // Each tab's checks search from the view showTab returns for that tab.
        View intro = showTab(activity, 0);
        assertEquals(8, ((ProgressBar) intro.findViewById(R.id.phisic_attack)).getProgress());
        assertEquals(3, ((ProgressBar) intro.findViewById(R.id.hard_degree)).getProgress());
        assertEquals("铁卫，人称“钢铁之躯”。\n擅长正面作战。", text(intro, R.id.hero_history));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.hero_video_layout).getVisibility());
        ViewGroup skins = intro.findViewById(R.id.heroskinlist);
        assertEquals(2, skins.getChildCount());
        // Tapping the second skin's button starts the image viewer, and the test then builds that
        // viewer from the same intent.
        skins.getChildAt(1).findViewById(R.id.heroskinbt).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        final MImagePagerActivity skinViewer = Robolectric.buildActivity(MImagePagerActivity.class, viewer).setup().get();
        ViewGroup content = skinViewer.findViewById(android.R.id.content);
        ViewPager pages = (ViewPager) content.getChildAt(0);
        // The viewer shows only the tapped skin, and its image is set some time after setup, hence
        // the wait.
        assertEquals(1, pages.getAdapter().getCount());
        final ImageView image = (ImageView) pages.getChildAt(0);
        waitFor(() -> image.getDrawable() != null);
        // A separate adapter over two parsed skins checks view reuse: row 0 is built with the
        // description 限定皮肤。 and passed back as convertView for row 1, whose empty skin_desc must
        // clear that old text.
        HeroSkinAdapter skinRows = new HeroSkinAdapter(activity, ((HeroSkinListBean) JsonUtils.fromJson(
                "{\"data\":[{\"skin_desc\":\"限定皮肤。\"},{\"skin_desc\":\"\"}]}", HeroSkinListBean.class)).getData());
        assertEquals("", text(skinRows.getView(1, skinRows.getView(0, null, skins), skins), R.id.heroskindesc));

        View skills = showTab(activity, 1);
        ViewGroup skillRow = skills.findViewById(R.id.hero_skill_layout);
        // Three skills sit in the row; tapping the second fills the name and both description
        // views with that skill's data.
        assertEquals(3, skillRow.getChildCount());
        skillRow.getChildAt(1).performClick();
        assertEquals("铁卫·横扫", text(skills, R.id.hero_skill_name));
        assertEquals("铁卫的第2个技能。\n造成200点伤害。", text(skills, R.id.hero_skill_desc));
        assertEquals("冷却 8 秒\n消耗 40 能量", text(skills, R.id.hero_skill_desctwo));
        // After the second skill is chosen, the first skill's frame shows skilldefault.
        ImageView firstFrame = skillRow.getChildAt(0).findViewById(R.id.heroskill__item_bg);
        assertEquals(R.drawable.skilldefault, shadowOf(firstFrame.getDrawable()).getCreatedFromResId());

        View equips = showTab(activity, 2);
        ViewGroup late = equips.findViewById(R.id.equip_late_layout);
        // Two late items are listed, and the first opens its detail with id 106.
        assertEquals(2, late.getChildCount());
        late.getChildAt(0).performClick();
        Intent equip = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipInfoActivity.class.getName(), equip.getComponent().getClassName());
        assertEquals("106", equip.getStringExtra("VIEWTEMPLET_PARAM_ID"));

        View tips = showTab(activity, 3);
        assertEquals("先手技能开团，铁卫要注意走位。\n大招留给残血目标。", text(tips, R.id.hero_tricks_use));
        assertEquals("对抗铁卫时避免正面硬拼。\n控制技能留给它的大招。", text(tips, R.id.hero_tricks_against));

        // For the fifth tab, only the presence of its pull-to-refresh list is checked here.
        assertNotNull(showTab(activity, 4).findViewById(R.id.pull_refresh_list));
    }

    @Test
    public void missingPriceAndVideoAreHidden() {
        HeroInfoActivity activity = open("7");
        // Hero 7 has no ice price, so that view is gone while the honor view stays visible, and
        // its intro tab hides the video block.
        assertEquals(View.GONE, activity.findViewById(R.id.hero_info_ice).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hero_info_honor).getVisibility());
        assertEquals(View.GONE, showTab(activity, 0).findViewById(R.id.hero_video_layout).getVisibility());
    }
}
