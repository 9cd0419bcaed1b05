/*
 * Checks through Robolectric that each hero-type tab of the main screen lists only heroes of its
 * type with that type's icon, and that tapping a hero starts HeroInfoActivity with the hero's id.
 * showTab clicks a tab, drains the main looper, then measures and lays out that tab's grid so its
 * item views exist for typeIcon and the assertions.
 */
package com.evvenix.sy_vg.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.activity.HeroInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroTypeFragmentTest {

    /**
     * Selects the main screen's tab `index` and returns its hero grid.
     */
    private GridView showTab(MainActivity main, int index) {
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(index).performClick();
        // Draining the main looper lets work posted by the click run before the container is read
        // for the tab's page.
        shadowOf(main.getMainLooper()).idle();
        ViewGroup container = main.findViewById(R.id.main_container);
        GridView grid = (GridView) container.getChildAt(index).findViewById(R.id.fragment_hero_grid);
        // A GridView creates no child views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        grid.measure(480, 800);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    private static int typeIcon(GridView grid, int position) {
        ImageView icon = grid.getChildAt(position).findViewById(R.id.herotype_icon);
        // getCreatedFromResId gives the drawable resource the icon was made from, so icons are
        // compared by resource id rather than by drawable object.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabShowsOnlyItsTypeWithItsIconAndOpensTheHero() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView warriors = showTab(main, 0);
        assertEquals(3, warriors.getAdapter().getCount());
        assertEquals("石拳", ((TextView) warriors.getChildAt(2).findViewById(R.id.role_name)).getText().toString());
        assertEquals(R.drawable.warrior, typeIcon(warriors, 0));
        assertEquals(R.drawable.assist, typeIcon(showTab(main, 3), 0));
        GridView shooters = showTab(main, 4);
        assertEquals(1, shooters.getAdapter().getCount());
        assertEquals(R.drawable.shooter, typeIcon(shooters, 0));

        // The shooter tab holds exactly one hero, so clicking position 0 must open that hero's
        // screen with "6" in the id extra.
        shooters.performItemClick(shooters.getChildAt(0), 0, 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(HeroInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getStringExtra("VIEWTEMPLET_PARAM_ID"));
    }
}
