/*
 * Robolectric tests for the strategy tab of the hero screen, a pull-to-refresh list of topics.
 * openStrategies opens HeroInfoActivity for a hero and keeps the list from tab 4; the helpers read
 * topic rows from the adapter inside the list's header wrapper, read the footer label, scroll to
 * the last item and send a pull-down gesture. Tests cover row content and where clicks go, paging
 * until a short or empty page, reloading on pull, the empty view, and retrying after ApiServer is
 * stopped and started again.
 */
package com.evvenix.sy_vg.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.TestSupport;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.stub.ApiServer;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.sy_vg.R;
import com.evvenix.sy_vg.ui.activity.HeroInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evvenix.TestSupport.showTab;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeroStrategyFragmentTest {

    private HeroInfoActivity activity;
    private PullToRefreshListView list;

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    /**
     * Sets the activity and list fields that every other helper reads, so each test calls this
     * first.
     */
    private void openStrategies(String heroId) {
        Intent intent = new Intent().putExtra("VIEWTEMPLET_PARAM_ID", heroId);
        activity = Robolectric.buildActivity(HeroInfoActivity.class, intent).setup().get();
        list = showTab(activity, 4).findViewById(R.id.pull_refresh_list);
    }

    /**
     * The ListView wraps its adapter with header and footer views, so the wrapped adapter is
     * returned to count topic rows only; null while no adapter is set.
     */
    private ListAdapter rows() {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
    }

    private void waitForRows(final int count) throws Exception {
        // rows() is checked for null before getCount, so the condition is false rather than
        // throwing until the adapter exists.
        waitFor(() -> rows() != null && rows().getCount() == count);
    }

    /**
     * Builds a fresh row view with no convertView, so row contents are read without laying out the
     * list.
     */
    private View row(int position) {
        return rows().getView(position, null, list.getRefreshableView());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String footer() {
        ListView listView = list.getRefreshableView();
        // The outer adapter's last position is the footer; its first child is the label, whose
        // text counts only while it is visible, otherwise an empty string is returned.
        View footer = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
        TextView label = (TextView) ((ViewGroup) footer).getChildAt(0);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    private void scrollToEnd() {
        ListView listView = list.getRefreshableView();
        // Selecting the last position and laying out at exactly 480 by 800 brings the end of the
        // list on screen; the tests expect the next page to load after this.
        listView.setSelection(listView.getAdapter().getCount() - 1);
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }

    private void pullDown() {
        long now = SystemClock.uptimeMillis();
        // Down at y 10, moves to y 150 and y 500, then up, all at x 100 over 150 ms, a drag far
        // enough to pull the list down.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void listsTheHerosTopicsAndOpensThemByType() throws Exception {
        openStrategies("1");
        // The first page holds five topics.
        waitForRows(5);
        // Row 0 is a sticky topic showing status and cover; row 1 is news and hides status, cover
        // and both counts; row 2 shows a video flag with a drawable.
        View sticky = row(0);
        assertEquals("铁卫入门", text(sticky, R.id.title));
        assertEquals("铁卫的基本玩法。", text(sticky, R.id.content));
        assertTrue(text(sticky, R.id.time).startsWith("2016-"));
        assertEquals(View.VISIBLE, sticky.findViewById(R.id.status).getVisibility());
        assertEquals(View.VISIBLE, sticky.findViewById(R.id.cover).getVisibility());
        assertEquals("赞 12", text(sticky, R.id.up_count));
        assertEquals("评论 3", text(sticky, R.id.comment_count));
        View news = row(1);
        assertEquals(View.GONE, news.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.cover).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.up_count).getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.comment_count).getVisibility());
        ImageView videoFlag = row(2).findViewById(R.id.videoFlag);
        assertEquals(View.VISIBLE, videoFlag.getVisibility());
        assertNotNull(videoFlag.getDrawable());

        ListView listView = list.getRefreshableView();
        // ListView positions count the header, so position 2 is wrapped row 1, the news row,
        // opened in NewsDetailActivity with topic_id 2, and position 1 is row 0, opened in
        // TopicDetailActivity with topic_id 1.
        listView.performItemClick(null, 2, 0);
        Intent newsIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), newsIntent.getComponent().getClassName());
        assertEquals("2", newsIntent.getStringExtra("topic_id"));
        listView.performItemClick(null, 1, 0);
        Intent topicIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topicIntent.getComponent().getClassName());
        assertEquals("1", topicIntent.getStringExtra("topic_id"));
    }

    @Test
    public void loadsTheNextPageUntilAShortOneAndReloadsTheFirstOnPull() throws Exception {
        openStrategies("1");
        waitForRows(5);
        // Scrolling to the end adds a second page of two topics, 7 rows in all; that page is
        // shorter than the first, and the footer then reads 没有更多了.
        scrollToEnd();
        waitForRows(7);
        assertEquals("铁卫常见误区", text(row(6), R.id.title));
        assertEquals("没有更多了", footer());
        // A pull reloads only the first page, back to 5 rows, and paging works again afterwards,
        // back to 7.
        pullDown();
        waitForRows(5);
        assertEquals("铁卫入门", text(row(0), R.id.title));
        scrollToEnd();
        waitForRows(7);
    }

    @Test
    public void anEmptyNextPageEndsTheList() throws Exception {
        // Hero 2's second page is empty: the footer reaches 没有更多了 and the count stays at 5.
        openStrategies("2");
        waitForRows(5);
        scrollToEnd();
        waitFor(() -> "没有更多了".equals(footer()));
        assertEquals(5, rows().getCount());
    }

    @Test
    public void aHeroWithoutTopicsShowsTheEmptyView() throws Exception {
        openStrategies("3");
        final ListView listView = list.getRefreshableView();
        // Each instanceof check comes before the cast it guards, so the condition stays false
        // instead of throwing until the empty view has a TextView at child 1 reading 暂无攻略.
        waitFor(() -> listView.getEmptyView() instanceof ViewGroup
                && ((ViewGroup) listView.getEmptyView()).getChildAt(1) instanceof TextView
                && "暂无攻略".equals(((TextView) ((ViewGroup) listView.getEmptyView()).getChildAt(1)).getText().toString()));
        assertEquals(View.VISIBLE, listView.getEmptyView().getVisibility());
    }

    @Test
    public void withTheServerDownTheRetryViewLoadsAgain() throws Exception {
        // Stopping the server before opening makes the first load fail, so the empty view becomes
        // the retry prompt; after a restart, clicking it must load the five rows.
        ApiServer.stop();
        openStrategies("1");
        final ListView listView = list.getRefreshableView();
        waitFor(() -> "加载失败，点击重试".equals(firstText(listView.getEmptyView())));
        ApiServer.start();
        listView.getEmptyView().performClick();
        waitForRows(5);
    }

    /**
     * Returns the first child's text when the view is a ViewGroup led by a TextView, otherwise
     * null, so a wait condition can call it before the view is built.
     */
    private static String firstText(View view) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0) instanceof TextView
                ? ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString() : null;
    }
}
