/*
 * Tests the live room screen against the API server that the rule supplies. It covers a room's
 * anchor, stream path and playing state, the placeholder for a room with no stream, and the follow
 * and remind toggles, which need sign-in and must survive reopening the room. open builds the
 * activity for a room id and waits until the anchor name has loaded, because the room data arrives
 * asynchronously.
 */
package com.evvenix.videoLive;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.evvenix.TestSupport;
import com.evvenix.account.LoginActivity;
import com.evvenix.module.sns.R;
import com.evvenix.videoLive.activity.LiveRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static com.evvenix.TestSupport.signIn;
import static com.evvenix.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

    @Rule
    public final TestSupport.ApiServerRule apiServer = new TestSupport.ApiServerRule();

    private static LiveRoomActivity open(String roomId) throws Exception {
        final LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class,
                new Intent().putExtra("room_id", roomId)).setup().get();
        // An empty anchor name means the room request has not answered yet, and waiting here keeps
        // every later assertion from racing that load.
        waitFor(() -> text(room, R.id.anchor_name).length() > 0);
        return room;
    }

    private static String text(LiveRoomActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static int remindIcon(LiveRoomActivity room) {
        TextView remind = room.findViewById(R.id.anchor_remind_tv);
        // Index 0 of getCompoundDrawables is the left drawable, whose resource id tells the remind
        // switch's on state from its off state.
        return shadowOf(remind.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void aLiveRoomShowsItsAnchorAndPlays() throws Exception {
        LiveRoomActivity room = open("201");
        assertEquals("阿狸", text(room, R.id.anchor_name));
        VideoView video = (VideoView) ((ViewGroup) room.findViewById(R.id.video_container)).getChildAt(0);
        assertEquals("https://live.example.com/hls/201.m3u8", shadowOf(video).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, room.findViewById(R.id.video_live_cover).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.video_none_layout).getVisibility());

        // Room 202 must show the no-stream layout instead of playing.
        LiveRoomActivity gone = open("202");
        assertEquals(View.VISIBLE, gone.findViewById(R.id.video_none_layout).getVisibility());
    }

    @Test
    public void followNeedsSignInThenFollowAndRemindAreKept() throws Exception {
        LiveRoomActivity room = open("203");
        room.findViewById(R.id.anchor_attention).performClick();
        // Following while signed out must start LoginActivity for a result and leave the button on
        // its unfollowed text.
        Intent login = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("关注", text(room, R.id.anchor_attention));

        // After signIn the room is opened again, because the first room was built while signed
        // out; until the anchor is followed, the remind toggle must stay hidden.
        signIn("alice");
        final LiveRoomActivity signedIn = open("203");
        assertEquals(View.GONE, signedIn.findViewById(R.id.anchor_remind_tv).getVisibility());
        signedIn.findViewById(R.id.anchor_attention).performClick();
        assertEquals("已关注", text(signedIn, R.id.anchor_attention));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.anchor_remind_tv).getVisibility());
        signedIn.findViewById(R.id.anchor_remind_tv).performClick();
        assertEquals(R.drawable.remind_switch_on, remindIcon(signedIn));

        // Reopening checks that follow and remind state come back from the server; the follow text
        // is awaited separately, because it may arrive after the anchor name.
        final LiveRoomActivity again = open("203");
        waitFor(() -> "已关注".equals(text(again, R.id.anchor_attention)));
        assertEquals(R.drawable.remind_switch_on, remindIcon(again));
        again.findViewById(R.id.anchor_attention).performClick();
        assertEquals("关注", text(again, R.id.anchor_attention));
        // Unfollowing must hide the remind toggle again.
        assertEquals(View.GONE, again.findViewById(R.id.anchor_remind_tv).getVisibility());
    }
}
