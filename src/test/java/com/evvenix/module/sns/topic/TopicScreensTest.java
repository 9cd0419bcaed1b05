/*
 * Robolectric tests for the topic detail, news detail and user page screens, each started with one
 * string extra naming the record to show. Each test builds its screen through open, hands waitFor
 * the condition that its first read depends on, then checks texts, drawable resources and the
 * intents that clicks or the page's script start. The apiServer rule wraps every test, and the
 * expected names and counts are the data these screens get for topic 1, topic 2 and user 1003.
 */
package com.evvenix.module.sns.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.TestSupport;
import com.evvenix.bean.UrlsBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.ImagePagerActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.widget.ContentDetail;
import com.evvenix.module.user.UserPageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicScreensTest {

    /**
     * JUnit applies this rule around each test method, and it only finds rule fields that are
     * public.
     */
    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    /**
     * Builds the activity with one string extra and runs setup, which takes it through create,
     * start and resume so its views exist before the caller looks them up;
     * open(TopicDetailActivity.class, "topic_id", "1") gives the resumed screen for topic 1.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    /**
     * A missing id makes findViewById return null and getText throw, and a view of another type
     * fails the cast, so either one fails the test instead of comparing a wrong value.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Compares drawables by the resource id Robolectric records for them, so the assertions use
     * R.drawable constants instead of bitmaps.
     */
    private static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void topicShowsItsHeaderAndOpensAuthorOrderAndImages() throws Exception {
        final TopicDetailActivity activity = open(TopicDetailActivity.class, "topic_id", "1");
        // The header is read only after the user_name view can be found.
        waitFor(() -> activity.findViewById(R.id.user_name) != null);
        assertEquals("阿狸", text(activity, R.id.user_name));
        assertEquals("一区", text(activity, R.id.server_name));
        // Only the year prefix is checked, so the rest of the formatted time may vary.
        assertTrue(text(activity, R.id.time).startsWith("2016-"));
        assertEquals("赞 12", text(activity, R.id.topic_up));
        assertEquals("评论 3", text(activity, R.id.topic_comment));
        assertEquals(R.drawable.avatar_girl, image(activity, R.id.gender));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.avatar_frame).getVisibility());
        // Comments begin newest first, and the click below must switch the icon to oldest first.
        assertEquals(R.drawable.feed_comments_newest, image(activity, R.id.comments_order));

        activity.findViewById(R.id.comments_order).performClick();
        assertEquals(R.drawable.feed_comments_oldest, image(activity, R.id.comments_order));

        activity.findViewById(R.id.user_name).performClick();
        // getNextStartedActivity removes the intent it returns from Robolectric's record, so the
        // later call sees only what was started after this.
        Intent userPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), userPage.getComponent().getClassName());
        assertEquals("1001", userPage.getStringExtra("user_id"));

        // The page's script reaches the app through the object registered as imageBridge; calling
        // openImage on it with the second image's URL acts as a tap on that image.
        WebView web = activity.findViewById(R.id.topic_web);
        ((ContentDetail.ImageBridge) shadowOf(web).getJavascriptInterface("imageBridge")).openImage("assets://topic/2.png");
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // Tapping 2.png opens the pager at index 1 while index 0 holds 1.png, so the pager gets
        // the page's image list and not only the tapped image.
        assertEquals(1, pager.getIntExtra("key_current_pos", -1));
        ArrayList<UrlsBean> urls = pager.getParcelableArrayListExtra("key_urls");
        assertEquals("assets://topic/1.png", urls.get(0).getUrl());
    }

    @Test
    public void newsShowsTitleAndText() throws Exception {
        final NewsDetailActivity activity = open(NewsDetailActivity.class, "topic_id", "2");
        // The title starts empty and is filled after loading, so the wait is on it becoming
        // non-empty.
        waitFor(() -> text(activity, R.id.news_title).length() > 0);
        assertEquals("版本资讯：铁卫调整", text(activity, R.id.news_title));
        assertEquals("本次版本铁卫的护甲提高。", text(activity, R.id.news_content));
    }

    @Test
    public void userPageShowsTheUser() throws Exception {
        final UserPageActivity activity = open(UserPageActivity.class, "user_id", "1003");
        // Same pattern: the nickname being non-empty marks the user as loaded.
        waitFor(() -> text(activity, R.id.user_page_nickname).length() > 0);
        assertEquals("卡洛", text(activity, R.id.user_page_nickname));
        assertEquals("只玩辅助", text(activity, R.id.user_page_signature));
    }
}
