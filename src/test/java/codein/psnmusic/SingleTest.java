/*
 * Drives Single and the static Player against the local server with Robolectric's media player.
 * Music post 101 plays, pauses, resumes, seeks and changes volume. Notification buttons act
 * through PlayerManager. Post 102's lyric dialog opens and closes, and video post 201 opens
 * VideoPlayer, which finishes when started without a url.
 */
package codein.psnmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

public class SingleTest extends ServerTest {

    Single open(String pid) throws Exception {
        Single s = Robolectric.buildActivity(Single.class, new Intent().putExtra("pid", pid)).setup().get();
        // link is set only when the reply parsed, so this waits for a fully loaded page.
        await(() -> s.link != null);
        return s;
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Opens music post 101, its media known to the device as a 200 s track, and presses play. */
    Single play() throws Exception {
        // Registering this media info lets the shadow player prepare the post's URL as a 200000 ms
        // track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8642/media/101.mp3"),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
        Single s = open("101");
        s.play.performClick();
        await(() -> Player.Playing("101"));
        return s;
    }

    /** Lets the pending seek land, the clock standing still. */
    static void at(int ms) {
        // idle runs pending tasks without advancing time, so the position is exactly where the
        // seek or move put it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ms, Player.player.getCurrentPosition());
    }

    @Test
    public void musicPlaysPausesResumesAndSeeks() throws Exception {
        Single s = play();
        Notification n = notifications().getNotification(0);
        assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Morning Rain"));
        await(() -> ((ImageView) s.findViewById(R.id.bg)).getDrawable() != null);

        s.play.performClick();
        assertFalse(Player.IsPlaying());
        // Pausing also removes the notification with id 0.
        assertNull(notifications().getNotification(0));
        s.play.performClick();
        assertTrue(Player.Playing("101"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of ticks, the 200000 ms duration shows as 3:20.
        assertEquals("3:20", s.duration.getText().toString());

        SeekBar.OnSeekBarChangeListener bars = shadowOf(s.seek).getOnSeekBarChangeListener();
        // Progress 25 is 25% of 200 s, which is 50000 ms. Forward adds 5000 and back takes 5000
        // away. Progress 1 is 2000 ms, and back from there stops at 0, not -3000.
        bars.onProgressChanged(s.seek, 25, true);
        at(50000);
        s.findViewById(R.id.forward).performClick();
        at(55000);
        s.findViewById(R.id.back).performClick();
        at(50000);
        bars.onProgressChanged(s.seek, 1, true);
        at(2000);
        s.findViewById(R.id.back).performClick();
        at(0);
        bars.onProgressChanged((SeekBar) s.findViewById(R.id.volume), 50, true);
        // Volume progress 50 sets the left channel to 0.5.
        assertEquals(0.5f, shadowOf(Player.player).getLeftVolume(), 0.001f);

        // A second page for the same pid finds Player playing and opens with the pause label.
        Single again = open("101");
        assertEquals("مکث", again.play.getText().toString());
    }

    /** Taps a button of the notification's view and runs the PlayerManager it starts. */
    static void manager(int button) {
        Context c = RuntimeEnvironment.getApplication();
        // rview is applied to a throwaway parent to get real buttons; a click must start an
        // activity that is run as PlayerManager and has finished once set up.
        Player.rview.apply(c, new FrameLayout(c)).findViewById(button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(PlayerManager.class, started).setup().get().isFinishing());
    }

    @Test
    public void notificationButtonsRunThroughPlayerManager() throws Exception {
        play();
        manager(R.id.pause);
        assertFalse(Player.IsPlaying());
        manager(R.id.play);
        assertTrue(Player.IsPlaying());
        // Stop leaves Player.player null and clears the notification.
        manager(R.id.stop);
        assertNull(Player.player);
        assertNull(notifications().getNotification(0));
    }

    @Test
    public void lyricShowsAndCloses() throws Exception {
        Single s = open("102");
        s.findViewById(R.id.lyric).performClick();
        Dialog lyric = ShadowDialog.getLatestDialog();
        assertTrue(lyric.isShowing());
        assertEquals("Walking down the old street again", ((TextView) lyric.findViewById(R.id.lyric)).getText().toString());
        lyric.findViewById(R.id.close).performClick();
        assertFalse(lyric.isShowing());
    }

    @Test
    public void videoPostsPlayInVideoPlayer() throws Exception {
        Single s = open("201");
        s.play.performClick();
        Intent started = shadowOf(s).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), started.getComponent().getClassName());
        VideoPlayer v = Robolectric.buildActivity(VideoPlayer.class, started).setup().get();
        // VideoPlayer plays the url extra; without that extra it finishes at once.
        assertEquals("http://127.0.0.1:8642/media/201.mp4", shadowOf(v.player).getVideoURIString());
        assertFalse(v.isFinishing());
        assertTrue(Robolectric.buildActivity(VideoPlayer.class).setup().get().isFinishing());
    }
}
