/*
 * Robolectric tests for the IM helper classes, run against the stubbed API server that the
 * ApiServerRule manages for each test. Most tests drive a second IM account through ImPeer to send
 * to alice (im1001) and then poll with waitFor until the asynchronous result lands. They cover the
 * local session cache, sound download caching, emoji paging and spans, the recording indicator,
 * the key-value store with its index letters, and notifications that appear only while the app's
 * process reports background importance.
 */
package com.evvenix.module.sns.tim;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ViewGroup;
import android.widget.Chronometer;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.ImPeer;
import com.evvenix.TestSupport;
import com.evvenix.corelib.ui.MainActivity;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.database.TimDatabaseHelper;
import com.evvenix.module.sns.tim.message.EmojiManager;
import com.evvenix.module.sns.tim.sound.SoundManager;
import com.evvenix.module.sns.tim.store.SimpleDataStore;
import com.evvenix.module.sns.tim.store.UserInfo;
import com.evvenix.module.sns.tim.ui.ClipView;
import com.evvenix.module.sns.tim.ui.RecordingIndicator;
import com.evvenix.module.sns.topic.bean.LocalSessionBean;
import com.evvenix.stub.ApiServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    /**
     * The newest message alice has from peer, once alice is signed in to the IM.
     */
    private static TIMMessage newestFrom(String peer) throws Exception {
        // Filled from the SDK callback thread and polled by waitFor below. onError adds nothing,
        // so a failed fetch leaves the list empty and waitFor keeps waiting.
        final List<TIMMessage> received = new ArrayList<TIMMessage>();
        // Asks the C2C conversation with peer for a single message. The null second argument gives
        // no message to start from.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).getMessage(1, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onSuccess(List<TIMMessage> messages) {
                        received.addAll(messages);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
        waitFor(() -> !received.isEmpty());
        return received.get(0);
    }

    @Test
    public void localSessionsAreKeptUpdatedInPlaceAndPersisted() {
        // The random imId keeps this test's entry apart from any entry left in the shared
        // singleton by other tests.
        LocalSessionManager sessions = LocalSessionManager.getInstance();
        String imId = "im-" + System.nanoTime();
        LocalSessionBean session = new LocalSessionBean();
        session.setImId(imId);
        session.setUsername("旧名字");
        sessions.saveSession(session);
        LocalSessionBean renamed = new LocalSessionBean();
        renamed.setImId(imId);
        renamed.setUsername("新名字");
        // Saving a second bean with the same imId must replace the first in place. The lookup
        // below must therefore return the new name, not the old one.
        sessions.saveSession(renamed);
        assertEquals("新名字", sessions.getSessionByImId(imId).getUsername());
        sessions.persistSessions();
        // Reads the manager's private SharedPreferences to prove persistSessions wrote the session
        // list under the "LocalSessions" key.
        SharedPreferences preferences = ReflectionHelpers.getField(sessions, "preferences");
        assertTrue(preferences.getString("LocalSessions", "").contains(imId));
    }

    @Test
    public void soundIsDownloadedOnceThenServedFromTheCache() throws Exception {
        String uuid = "sound-" + System.nanoTime();
        byte[] voice = "语音".getBytes("UTF-8");
        // carol sends a Sound element with the voice bytes Base64-encoded. The
        // newestFrom("im1003") call below shows that carol's IM id is im1003.
        ImPeer.login("carol").send("im1001", new JSONObject().fluentPut("type", "Sound").fluentPut("uuid", uuid)
                .fluentPut("data", android.util.Base64.encodeToString(voice, android.util.Base64.DEFAULT)));
        signIn("alice");
        TIMSoundElem sound = (TIMSoundElem) newestFrom("im1003").getElement(0);
        final String[] path = new String[1];
        SoundManager.SoundCallback callback = new SoundManager.SoundCallback() {
            @Override
            public void onSuccess(String uuid, String fileName) {
                path[0] = fileName;
            }

            @Override
            public void onFailure(String uuid) {
            }
        };
        // The first load must fetch the bytes from the server, so the test polls until the
        // callback reports the written file.
        SoundManager.getInstance().loadSound(sound, callback);
        waitFor(() -> path[0] != null);
        assertArrayEquals(voice, Files.readAllBytes(new File(path[0]).toPath()));
        // With the server stopped, the second load can only succeed from the cached file. It is
        // expected to call back before loadSound returns, because the next assertion runs without
        // waitFor.
        ApiServer.stop();
        String downloaded = path[0];
        path[0] = null;
        SoundManager.getInstance().loadSound(sound, callback);
        assertEquals(downloaded, path[0]);
    }

    @Test
    public void emojiPagesAndSpans() {
        EmojiManager emoji = EmojiManager.getInstance();
        emoji.buildEmojiPages();
        // The emoji set is split into a full first page of 21 entries and a second page of 14. The
        // delete key occupies the last slot, index 13.
        assertEquals(Arrays.asList(21, 14), Arrays.asList(emoji.emojiPages.get(0).size(), emoji.emojiPages.get(1).size()));
        assertEquals(EmojiManager.EMOJI_DELETE_KEY, emoji.emojiPages.get(1).get(13));
        // Worked offsets: 'a' is at 0, "[微笑]" spans 1–4, 'b' is at 5, "[不存在]" spans 6–10 and
        // "[开心]" starts at 11. The unknown name gets no span, so exactly two spans appear, at 1
        // and 11.
        Spanned text = emoji.toEmojiSpannable(context, "a[微笑]b[不存在][开心]");
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanStart(spans[1]));
    }

    @Test
    public void recordingIndicatorShowsTimeAndAmplitudeUntilStopped() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecordingIndicator indicator = new RecordingIndicator(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(indicator);
        // A recorder whose amplitude is fixed at 16384, about half of the 32767 peak that
        // getMaxAmplitude can report. The test only needs the clip progress to climb above 0.4.
        indicator.setRecorder(new MediaRecorder() {
            @Override
            public int getMaxAmplitude() {
                return 16384;
            }
        });
        // Robolectric's clock does not move between these lines unless the looper runs, so the
        // chronometer base must equal this reading exactly.
        long started = SystemClock.elapsedRealtime();
        indicator.startRecording();
        assertEquals(started, ((Chronometer) indicator.findViewById(R.id.chronometer)).getBase());
        final ClipView clipView = indicator.findViewById(R.id.recordIcon);
        assertNotNull(clipView.getDrawable());
        waitFor(() -> (Float) ReflectionHelpers.getField(clipView, "progress") > 0.4f);
        indicator.stopRecording();
        assertEquals(android.view.View.GONE, indicator.getVisibility());
    }

    @Test
    public void dataStoreTableAndIndexLetters() {
        SimpleDataStore.init(context);
        SimpleDataStore store = SimpleDataStore.getInstance();
        Object[] values = {7, true, "文本", 1.5f, 9L};
        for (int i = 0; i < values.length; i++) {
            store.put("key" + i, values[i]);
            // The default passed to get has the same type as the stored value, with "" for the
            // string. The store uses it to choose how to read each value back.
            assertEquals(values[i], store.get("key" + i, values[i] instanceof String ? "" : values[i]));
        }
        // Checks through sqlite_master that initialising the store created the helper's table
        // exactly once.
        Cursor tables = TimDatabaseHelper.getInstance(context).getDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", TimDatabaseHelper.TABLE_NAME});
        assertEquals(1, tables.getCount());
        tables.close();
        // Pairs of display name and expected index letter. A Chinese name yields its pinyin
        // initial, a Latin name its upper-case first letter, and a name starting with a digit
        // falls into "#".
        String[][] names = {{"张三", "Z"}, {"alice", "A"}, {"9527", "#"}};
        for (String[] name : names) {
            UserInfo user = new UserInfo();
            user.setDisplayName(name[0]);
            user.computeIndexLetter();
            assertEquals(name[1], user.getIndexLetter());
        }
        // With both "9527" and "张三" given, the show name and the index letter come from "张三".
        UserInfo named = new UserInfo(1, 0, 0, "9527", "张三", null, null);
        named.computeIndexLetter();
        assertEquals("张三", named.getShowName());
        assertEquals("Z", named.getIndexLetter());
    }

    @Test
    public void incomingMessagesAreNotifiedOnlyInTheBackground() throws Exception {
        signIn("alice");
        final int[] delivered = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                delivered[0]++;
            }
        }, new IntentFilter(TIMHelper.ACTION_MSG));
        ImPeer bob = ImPeer.login("bob");
        bob.send("im1001", ImPeer.text("在吗"));
        waitFor(() -> delivered[0] == 1);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first message arrives while the app counts as foreground, so it is broadcast but
        // posts no notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // Reporting the app's only process as IMPORTANCE_BACKGROUND makes the next message post a
        // notification carrying the message text.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(background));
        bob.send("im1001", ImPeer.text("还在吗"));
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        assertEquals("还在吗", shadowOf(shadowOf(manager).getNotification(1)).getContentText().toString());
    }
}
