package com.evvenix.videoLive;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.TestSupport;
import com.evvenix.bean.AdvertBean;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.tim.Activity.ChatNewActivity;
import com.evvenix.stub.ApiServer;
import com.evvenix.videoLive.activity.LiveRoomActivity;
import com.evvenix.videoLive.view.PullToRefreshHeaderGridView;
import com.evvenix.videoLive.view.RoomsBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the screen at 360dp wide and 1000dp tall, so the layout that the drags and
 * the grid depend on does not follow the default device size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class VideoLiveRoomsFragmentTest {

    private MainActivity main;
    private View page;
    private PullToRefreshHeaderGridView ptr;

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    private void openLiveTab() {
        main = Robolectric.setupActivity(MainActivity.class);
        ViewGroup tabs = main.findViewById(com.evvenix.sy_vg.R.id.main_tabs);
        // Child 5 of the tab bar and child 5 of the container are the live tab and its page, so
        // these two indices must change together.
        tabs.getChildAt(5).performClick();
        page = ((ViewGroup) main.findViewById(com.evvenix.sy_vg.R.id.main_container)).getChildAt(5);
        ptr = page.findViewById(R.id.fragment_live_video_grid);
    }

    private int rooms() {
        return ptr.getRefreshableView().getAdapter().getCount();
    }

    private String emptyText() {
        TextView text = page.findViewById(R.id.room_empty_text);
        // The method returns null while the empty layout is hidden or has no text view, so waiting
        // for a text also waits for the empty view to appear.
        return text == null || page.findViewById(R.id.fragment_live_video_empty).getVisibility() != View.VISIBLE
                ? null : text.getText().toString();
    }

    /**
     * Drags over the grid from y0 to y1.
     */
    private void drag(float y0, float y1) {
        // All four events share one timestamp and x, and only y moves. For example, drag(700, 100)
        // moves the finger up at the bottom of the grid to load the next page, while drag(100,
        // 700) pulls down at the top to refresh.
        long now = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y0, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y1, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    private void scrollGrid(int position) {
        ptr.getRefreshableView().setSelection(position);
        // Advancing the main looper clock by 100 ms lets work posted by the selection run before
        // the next drag.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void pagesRefreshesAndOpensRooms() throws Exception {
        openLiveTab();
        waitFor(() -> rooms() == 20);
        assertEquals(View.GONE, page.findViewById(R.id.fragment_live_video_empty).getVisibility());

        scrollGrid(rooms() - 1);
        // With the server stopped, the load-more pull must fail with a toast. After the restart,
        // the same pull appends 2 rooms, taking the count from 20 to 22.
        ApiServer.stop();
        drag(700, 100);
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        ApiServer.start();
        drag(700, 100);
        waitFor(() -> rooms() == 22);
        scrollGrid(rooms() - 1);
        drag(700, 100);
        // At 22 rooms the server has no more, so a further pull only shows the no-more toast.
        // Pulling down from the top then reloads the first page alone, bringing the count back to
        // 20.
        waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, rooms());
        scrollGrid(0);
        drag(100, 700);
        waitFor(() -> rooms() == 20);

        GridView grid = ptr.getRefreshableView();
        grid.performItemClick(null, 3, 3);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("204", room.getStringExtra("room_id"));
    }

    @Test
    public void theFirstPageLoadsThenAFailureShowsTheEmptyViewForTheNetworkState() throws Exception {
        // A socket bound to the API port that never answers keeps the first request pending, so
        // the loading text can be checked. Closing the socket when the try block ends makes that
        // request fail, which must lead to the no-rooms text.
        ApiServer.stop();
        try (ServerSocket silentServer = new ServerSocket(URI.create(ChatNewActivity.API_URL).getPort(), 50,
                InetAddress.getByName("127.0.0.1"))) {
            openLiveTab();
            ViewGroup empty = page.findViewById(R.id.fragment_live_video_empty);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals("正在加载...", ((TextView) ((ViewGroup) empty.getChildAt(0)).getChildAt(1)).getText().toString());
        }
        waitFor(() -> "暂无直播".equals(emptyText()));
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a fresh open of the tab must show the network-failure text
        // instead of the no-rooms text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openLiveTab();
        waitFor(() -> "网络连接失败，请检查网络".equals(emptyText()));
    }

    @Test
    public void bannerShowsOneDotPerAdvertAndScrollsByItself() throws Exception {
        openLiveTab();
        final ViewGroup bannerLayout = page.findViewById(R.id.fragment_live_video_banner);
        waitFor(() -> bannerLayout.getVisibility() == View.VISIBLE);
        ViewGroup dots = bannerLayout.findViewById(R.id.banner_point_layout);
        // The test data carries three adverts, one dot each, and the first dot starts selected.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.news_advert_dot_p, dotImage(dots, 0));
        // Advancing the looper clock by 2600 ms must trigger one automatic page turn, which moves
        // the selection from dot 0 to dot 1.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(R.drawable.news_advert_dot_p, dotImage(dots, 1));
        assertEquals(R.drawable.news_advert_dot_d, dotImage(dots, 0));

        RoomsBanner empty = new RoomsBanner(main);
        empty.setAdverts(new ArrayList<AdvertBean>());
        assertEquals(0, empty.getChildCount());

        List<AdvertBean> adverts = new ArrayList<AdvertBean>(Arrays.asList(new AdvertBean(), new AdvertBean()));
        RoomsBanner growing = new RoomsBanner(main);
        // refreshAdverts must pick up an advert added to the same list after setAdverts, so a
        // third dot exists and is selected once page 2 is shown.
        growing.setAdverts(adverts);
        adverts.add(new AdvertBean());
        growing.refreshAdverts();
        ((ViewPager) growing.findViewById(R.id.room_banner_viewpager)).setCurrentItem(2, false);
        assertEquals(R.drawable.news_advert_dot_p, dotImage((ViewGroup) growing.findViewById(R.id.banner_point_layout), 2));

        // The tabFragments field is read by reflection so the live fragment can be detached and
        // reattached, which gives it a new view. The new banner must load again and end with a
        // single child.
        Fragment live = ReflectionHelpers.<List<Fragment>>getField(main, "tabFragments").get(5);
        main.getSupportFragmentManager().beginTransaction().detach(live).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().beginTransaction().attach(live).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        final ViewGroup newBannerLayout = live.getView().findViewById(R.id.fragment_live_video_banner);
        waitFor(() -> newBannerLayout.getVisibility() == View.VISIBLE && newBannerLayout.getChildCount() == 1);
    }

    private static int dotImage(ViewGroup dots, int index) {
        View dot = dots.getChildAt(index).findViewById(R.id.ad_item_v);
        // Dots are compared by the resource their background was created from: news_advert_dot_p
        // marks the current page and news_advert_dot_d marks the others.
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void anchorListDropsDownLoadsAndOpensAnAnchorsRoom() throws Exception {
        openLiveTab();
        waitFor(() -> rooms() == 20);
        page.findViewById(R.id.title_live_video_right).performClick();
        // The title's right button opens the anchor list in a popup, fetched here as the
        // application's latest popup window; the list must load 22 anchors, and a second click
        // must close it.
        final PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final GridView anchors = popup.getContentView().findViewById(R.id.rooms_popu_grid);
        waitFor(() -> anchors.getAdapter().getCount() == 22);
        anchors.performItemClick(null, 4, 4);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("205", room.getStringExtra("room_id"));
        page.findViewById(R.id.title_live_video_right).performClick();
        assertFalse(popup.isShowing());
    }
}
