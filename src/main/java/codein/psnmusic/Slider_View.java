/*
 * Reads one slide's pid and picture URL from a JSON object; the constructor throws if either key
 * is missing. get_view inflates a fresh ImageView on every call, has Picasso load the picture into
 * it, and makes a tap start Single with the pid extra.
 */
package codein.psnmusic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One slide: the slide's picture, opening Single with its pid when tapped.
 */
public class Slider_View {
    Activity act;
    String pid, pic;

    public Slider_View(Activity m, JSONObject js) throws JSONException {
        act = m;
        pid = js.getString("pid");
        pic = js.getString("pic");
    }

    public View get_view() {
        ImageView v = (ImageView) act.getLayoutInflater().inflate(R.layout.slide, null);
        Picasso.get().load(pic).into(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.startActivity(new Intent(act, Single.class).putExtra("pid", pid));
            }
        });
        return v;
    }
}
