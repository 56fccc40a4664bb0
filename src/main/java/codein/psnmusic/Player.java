/*
 * A single shared audio player kept in static fields, plus its playback notification. A caller
 * constructs Player to set the stream link, post id and progress timer, then calls start, which
 * prepares and starts playback on a background thread and starts the timer once sound begins. The
 * other static methods act on that one MediaPlayer. Several check for null or playing state first,
 * while Stop, Pause, Play, seek and the time getters need start to have run. notif posts
 * notification 0, whose buttons route back through PlayerManager.
 */
package codein.psnmusic;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;

public class Player {

    static MediaPlayer player;
    static RemoteViews rview;
    /**
     * Id of the post now loaded, compared by Playing and put on the notification's open intent.
     */
    static String pid, cover_url;
    static CountDownTimer ctimer;

    static String link;

    /**
     * Only stores values in the static fields, so a new Player replaces the link, id and timer
     * used by every later call.
     */
    public Player(String l, String p, CountDownTimer c) {
        pid = p;
        link = l;
        System.out.println(link);
        ctimer = c;

    }

    public static void start() {

        try {
            player = new MediaPlayer();
            // setDataSource runs on the calling thread, while prepare, which blocks until the
            // stream is ready, runs on its own thread.
            player.setDataSource(link);
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        player.prepare();
                        player.start();
                        // The timer starts only after playback begins; if prepare fails the error
                        // is swallowed and neither starts.
                        ctimer.start();

                    } catch (Exception e) {
                    }
                }

            };
            t.start();

        } catch (Exception s) {
            s.printStackTrace();
        }

    }

    public static void SetVolume(int percent) {
        if (player != null)
            player.setVolume(percent / 100f, percent / 100f);
    }

    public static void Seek(int percent) {
        if (IsPlaying())
            player.seekTo((int) (((float) percent / 100) * player.getDuration()));
    }

    public static void seek() {
        player.seekTo(0);
    }

    public static void MoveForward() {
        if (IsPlaying())
            player.seekTo(player.getCurrentPosition() + 5000);
    }

    public static void MoveBackward() {
        if (IsPlaying())
            player.seekTo(player.getCurrentPosition() > 5000 ? player.getCurrentPosition() - 5000 : 0);
    }

    public static void Stop(Activity m) {

        player.stop();
        player.release();
        player = null;
        // Releasing frees the native player, and the field is nulled so IsPlaying and Playing then
        // report false; notification 0 is also removed.
        ctimer.cancel();
        NotificationManager mNotificationManager =
                (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
    }

    public static boolean IsPlaying() {
        if (player != null && player.isPlaying())
            return true;
        return false;
    }

    public static boolean Playing(String pid_m) {

        try {
            // True only while the given post's track is the one actually sounding; a paused track
            // reports false.
            if (player != null && player.isPlaying())
                if (pid.equals(pid_m))
                    return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static void Pause(Activity m) {
        // Pauses playback and removes the notification, but leaves the timer running.
        player.pause();
        NotificationManager mNotificationManager =
                (NotificationManager) m.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(0);
    }

    public static void pauseme() {

        if (player != null)
            player.pause();
    }

    /**
     * Resumes the prepared player and restarts the timer, as the notification's play button does.
     */
    public static void Play() {
        player.start();
        ctimer.start();
    }

    public static String getDuration() {
        return (MStoSecond(player.getDuration()));
    }

    public static String getCurrent() {

        return (MStoSecond(player.getCurrentPosition()));
    }

    public static int getPercent() {

        // Float division keeps the fraction: 30000 ms of 120000 ms gives 0.25, returned as 25.
        return ((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
    }

    /**
     * Splits milliseconds into minutes and seconds with no zero padding: 125000 gives 125 s, that
     * is 2 minutes and 5 seconds, returned as 2:5.
     */
    public static String MStoSecond(int position) {
        int second, minute;
        second = (position / 1000);
        minute = second / 60;
        second = second - (minute * 60);
        return (minute + ":" + second);
    }

    public static void notif(Activity act, String title, String cover) {
        rview = new RemoteViews(act.getPackageName(), R.layout.notifi);
        rview.setTextViewText(R.id.title, title);
        cover_url = cover;

        Intent result = new Intent(act, Single.class);
        result.putExtra("pid", pid);
        // Extras are ignored when intents are matched, so same-code intents to one activity share a
        // PendingIntent. The post's intent gets the current time as its request code, and each
        // button its own code.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(act, (int) System.currentTimeMillis(), result, 0);
        rview.setOnClickPendingIntent(R.id.cover, resultPendingIntent);


        Intent play = new Intent(act, PlayerManager.class);
        play.putExtra("do", "play");
        PendingIntent playPendingIntent = PendingIntent.getActivity(act, 1, play, 0);
        rview.setOnClickPendingIntent(R.id.play, playPendingIntent);


        Intent pause = new Intent(act, PlayerManager.class);
        pause.putExtra("do", "pause");
        PendingIntent pausePendingIntent = PendingIntent.getActivity(act, 2, pause, 0);
        rview.setOnClickPendingIntent(R.id.pause, pausePendingIntent);


        Intent stop = new Intent(act, PlayerManager.class);
        stop.putExtra("do", "stop");
        PendingIntent stopPendingIntent = PendingIntent.getActivity(act, 3, stop, 0);
        rview.setOnClickPendingIntent(R.id.stop, stopPendingIntent);

        NotificationManager notificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later need a channel before posting; creating the same id again only
        // updates it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "my_channel_id_01";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelID, act.getResources().getString(R.string.app_name), importance);
            notificationChannel.setDescription("  درحال پخش " + title);
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(act, "my_channel_id_01")
                    .setContentTitle(act.getResources().getString(R.string.app_name))
                    .setContentText("  درحال پخش " + title)
                    .setSmallIcon(R.drawable.lunch_logo)
                    .setAutoCancel(true)
                    .setContent(rview)
                    .setOngoing(false);
            // Picasso fetches the cover asynchronously, puts it into the remote view and posts
            // notification 0 again once it is loaded.
            Notification notif = notificationBuilder.build();
            notificationManager.notify(0, notificationBuilder.build());
            Picasso.get().load(cover_url).into(rview, R.id.cover, 0, notif);

        } else {
            // Older versions get a plain notification without the custom view, and tapping it
            // sends the play action.
            Notification notif =
                    new Notification.Builder(act)
                            .setContentTitle(act.getResources().getString(R.string.app_name))
                            .setContentText("  درحال پخش " + title)
                            .setSmallIcon(R.drawable.lunch_logo)
                            .setContentIntent(playPendingIntent)
                            .setAutoCancel(true).setOngoing(false).getNotification();
            notificationManager.notify(0, notif);
        }
    }
}
