/*
 * Plays one video whose address comes in the "url" intent extra, in a VideoView with a
 * MediaController attached for playback controls; the screen closes itself when that extra is
 * missing or when the player reports an error.
 */
package codein.psnmusic;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends AppCompatActivity {
    VideoView player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        player=findViewById(R.id.player);
        MediaController c=new MediaController(this);
        player.setMediaController(c);
        // Without a "url" extra the activity finishes, but finish() does not end this method, so
        // the listeners below are still attached.
        if( getIntent().hasExtra("url")){
            player.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            player.start();
        }else {finish();}
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                return false;
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(player.isPlaying()){}
            }
        });
    }
}
