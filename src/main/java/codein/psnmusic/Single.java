/*
 * Shows one post, fetched by its pid, and drives the shared static Player for it. onCreate sends
 * all four buttons to onClick and both seek bars to onProgressChanged. If this pid is already
 * playing, it starts the one-second timer at once. It then requests task=single; the reply fills
 * the text fields, the cover and the blurred background, and sets link, which onClick requires
 * before acting. Playback state lives in Player rather than in the page, so a reopened page for
 * the playing pid shows the pause label and resumes ticking.
 */
package codein.psnmusic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

/**
 * The post page for the "pid" extra: plays a music post through Player, or a video post in
 * VideoPlayer, and shows the lyric. The background is the cover blurred.
 */
public class Single extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * These fields are all null until the task=single reply is parsed; link also serves as the
     * loaded flag that onClick checks.
     */
    String pid, link, lyric, song, pic, type;
    Button play;
    SeekBar seek;
    TextView current, duration;
    CountDownTimer timer;
    // Picasso holds targets weakly, so the page keeps its own.
    Target blur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single);
        pid = getIntent().getStringExtra("pid");
        play = findViewById(R.id.play);
        seek = findViewById(R.id.seek);
        current = findViewById(R.id.current);
        duration = findViewById(R.id.duration);
        // The play, forward, back and lyric buttons share onClick, which tells them apart by view
        // id.
        for (int id : new int[]{R.id.play, R.id.forward, R.id.back, R.id.lyric})
            findViewById(id).setOnClickListener(this);
        // The seek bar and the volume bar share one listener; onProgressChanged tells them apart
        // by comparing with seek.
        seek.setOnSeekBarChangeListener(this);
        ((SeekBar) findViewById(R.id.volume)).setOnSeekBarChangeListener(this);
        // Ticks every second while this post's track plays.
        timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long l) {
                // The timer never finishes on its own, so it keeps ticking after playback moves to
                // another pid; this check skips those ticks.
                if (!Player.Playing(pid))
                    return;
                current.setText(Player.getCurrent());
                duration.setText(Player.getDuration());
                seek.setProgress(Player.getPercent());
            }

            @Override
            public void onFinish() {
            }
        };
        // Opening the page for the pid already playing restores the pause label and the progress
        // ticks.
        if (Player.Playing(pid)) {
            play.setText("مکث");
            timer.start();
        }
        final ImageView bg = findViewById(R.id.bg);
        blur = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // RSBlur is given a mutable ARGB_8888 copy rather than the bitmap Picasso
                // delivered.
                bg.setImageBitmap(RSBlur.blur(Single.this, bitmap.copy(Bitmap.Config.ARGB_8888, true), 25));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable d) {
            }

            @Override
            public void onPrepareLoad(Drawable d) {
            }
        };
        new Connector().Start(this, "task=single&pid=" + pid, new Result() {
            @Override
            void run(String s) {
                try {
                    // An empty body from a failed request makes this constructor throw, so link
                    // stays null and every button stays inert.
                    JSONObject js = new JSONObject(s);
                    Post post = new Post(js);
                    song = post.song;
                    pic = post.pic;
                    type = js.getString("type");
                    link = js.getString("link");
                    lyric = js.getString("lyric");
                    ((TextView) findViewById(R.id.song)).setText(song);
                    ((TextView) findViewById(R.id.artist)).setText(post.artist);
                    ((TextView) findViewById(R.id.views_txt)).setText(post.views);
                    ((TextView) findViewById(R.id.like_text)).setText(post.likes);
                    Picasso.get().load(pic).into((ImageView) findViewById(R.id.cover));
                    Picasso.get().load(pic).into(blur);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // type and lyric are set together with link, so nothing below can see them null.
        if (link == null)
            return;
        int id = v.getId();
        if (id == R.id.lyric) {
            new Lyric(this).Show(lyric);
        } else if (id == R.id.forward) {
            Player.MoveForward();
        } else if (id == R.id.back) {
            Player.MoveBackward();
        } else if (type.equals("video")) {
            startActivity(new Intent(this, VideoPlayer.class).putExtra("url", link));
        } else if (Player.Playing(pid)) {
            Player.Pause(this);
            play.setText("پخش");
        } else if (Player.player != null && pid.equals(Player.pid)) {
            Player.Play();
            play.setText("مکث");
        } else {
            // This covers any other case, including another pid playing: it builds a fresh Player
            // for this link and timer, starts it and posts the notification with the song and
            // cover.
            new Player(link, pid, timer);
            Player.start();
            Player.notif(this, song, pic);
            play.setText("مکث");
        }
    }

    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
        // The timer's setProgress also fires this callback; ignoring non-user changes avoids
        // seeking back to the position just read.
        if (!fromUser)
            return;
        // Progress is passed unchanged; for example, 25 on the seek bar lands at 50000 ms of the
        // 200 s track in SingleTest.
        if (s == seek)
            Player.Seek(progress);
        else
            Player.SetVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
    }
}
