/*
 * Invisible activity that receives the notification's play, pause and stop intents, applies the
 * Player action named by the do extra, and closes at once.
 */
package codein.psnmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class PlayerManager extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("do")) {
            String c = getIntent().getStringExtra("do");
            if (c.equals("pause"))
                Player.pauseme();
            if (c.equals("play"))
                Player.Play();
            if (c.equals("stop"))
                Player.Stop(this);
        }
        finish();
    }
}
