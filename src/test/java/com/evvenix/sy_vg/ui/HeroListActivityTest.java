/*
 * Robolectric tests for the hero grid and its filter bar. setUp starts the activity and keeps its
 * grid for every test; shownIds reads hero ids straight from the grid's adapter, choose taps a
 * filter tab and then one of its items, and pick adds a wait until the adapter shows an expected
 * order. One test holds background work back to check which hero a tap opens while a filter is
 * still loading.
 */
package com.evvenix.sy_vg.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.bean.HeroInfoListBean.HeroInfoBean;
import com.evvenix.sy_vg.ui.activity.HeroInfoActivity;
import com.evvenix.sy_vg.ui.activity.HeroListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroListActivityTest {

    private HeroListActivity activity;
    private GridView grid;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(HeroListActivity.class);
        grid = activity.findViewById(R.id.gridview);
    }

    /**
     * Collects ids in adapter order; with pricedOnlyByIce set, heroes whose ice price is empty are
     * skipped, and a null price would throw.
     */
    private List<String> shownIds(boolean pricedOnlyByIce) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            HeroInfoBean hero = (HeroInfoBean) grid.getAdapter().getItem(i);
            if (!pricedOnlyByIce || !hero.getPrice_ice().isEmpty()) {
                ids.add(hero.getId());
            }
        }
        return ids;
    }

    /**
     * Opens filter tab `tab` of the label view and picks its item `item`, then waits for the list.
     */
    private void pick(int tab, int item, final List<String> expectedIds, final boolean pricedOnlyByIce) throws Exception {
        choose(tab, item);
        // The adapter is read again on each check, so the wait ends once the expected order is in
        // place.
        waitFor(() -> shownIds(pricedOnlyByIce).equals(expectedIds));
    }

    /**
     * The label view's first child holds the filter tabs, and the first child of its second child
     * holds the open tab's items, so a tab is clicked before one of its items.
     */
    private void choose(int tab, int item) {
        ViewGroup labelView = activity.findViewById(R.id.label_view);
        ((ViewGroup) labelView.getChildAt(0)).getChildAt(tab).performClick();
        ((ViewGroup) ((ViewGroup) labelView.getChildAt(1)).getChildAt(0)).getChildAt(item).performClick();
    }

    @Test
    public void showsEveryHeroAndOpensTheTappedOne() {
        // The unfiltered list has all seven heroes, with 7 between 2 and 3, and position 3 holds
        // hero 3.
        assertEquals(Arrays.asList("1", "2", "7", "3", "4", "5", "6"), shownIds(false));
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeroInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("VIEWTEMPLET_PARAM_ID"));
    }

    @Test
    public void filtersByTypeAndSortsByPriceThenId() throws Exception {
        // Tab 0 filters by type: item 2 leaves heroes 3 and 4, and item 0 brings every hero back.
        pick(0, 2, Arrays.asList("3", "4"), false);
        pick(0, 0, Arrays.asList("1", "2", "7", "3", "4", "5", "6"), false);
        // Tab 1 sorts all seven heroes; item 2's expected list leaves out hero 7 only because the
        // check skips heroes without an ice price.
        pick(1, 1, Arrays.asList("4", "5", "1", "7", "2", "6", "3"), false);
        pick(1, 2, Arrays.asList("5", "1", "4", "6", "2", "3"), true);
        pick(0, 1, Arrays.asList("1", "2"), true);
        // animator_container stays visible while heroes are shown; the empty-type test expects it
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animator_container).getVisibility());
    }

    @Test
    public void aHeroTappedWhileAFilterIsAppliedIsTheOneShown() throws Exception {
        final List<Runnable> background = new ArrayList<Runnable>();
        // AsyncTask work is queued in background instead of running, so the test decides when the
        // filter's work runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        choose(0, 2);
        // Running the queued work does not change the grid yet: the tap at position 0 still opens
        // hero 1 from the unfiltered list, and only the wait afterwards sees 3 and 4.
        background.get(0).run();
        grid.performItemClick(null, 0, 0);
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("VIEWTEMPLET_PARAM_ID"));
        waitFor(() -> shownIds(false).equals(Arrays.asList("3", "4")));
    }

    @Test
    public void typeWithoutHeroesShowsTheEmptyView() throws Exception {
        // Type item 3 has no heroes, so the empty view appears and animator_container is hidden.
        choose(0, 3);
        final View emptyView = activity.findViewById(R.id.empty_view);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.animator_container).getVisibility());
    }
}
