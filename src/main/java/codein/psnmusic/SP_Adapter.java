/*
 * List adapter for special posts: each card shows the song, artist, view and like counts and a
 * cover, and tapping it opens Single for that post's id. It reads the list it was given directly,
 * so changes the owner makes show after notifyDataSetChanged.
 */
package codein.psnmusic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SP_Adapter extends RecyclerView.Adapter<SP_Adapter.myviewholder> {
    Activity act;
    List<Post> items;
    Typeface sans_light;
    Typeface sans_bold;

    public SP_Adapter(Activity m, List<Post> i) {
        act = m;
        items = i;
        sans_light = Fonts.Iransans_light(m);
        sans_bold = Fonts.Iransans_bold(m);
    }

    class myviewholder extends RecyclerView.ViewHolder {

        TextView song, artist, views, likes;
        ImageView cover;

        /**
         * Fonts are applied once for each created holder, not on every bind.
         */
        public myviewholder(View v) {
            super(v);
            song = v.findViewById(R.id.song);
            artist = v.findViewById(R.id.artist);
            cover = v.findViewById(R.id.cover);
            song.setTypeface(sans_light);
            artist.setTypeface(sans_bold);
            views = v.findViewById(R.id.views_txt);
            likes = v.findViewById(R.id.like_text);
        }
    }

    @Override
    public myviewholder onCreateViewHolder(ViewGroup parent, int i) {
        return new myviewholder(act.getLayoutInflater().inflate(R.layout.sp_item, parent, false));
    }

    @Override
    public void onBindViewHolder(myviewholder h, int p) {
        Post post = items.get(p);
        h.artist.setText(post.artist);
        h.song.setText(post.song);
        // Post leaves views and likes null when they are absent, and TextView shows null as empty
        // text.
        h.views.setText(post.views);
        h.likes.setText(post.likes);
        // The cover is scaled and cropped to 200 by 200 pixels before display.
        Picasso.get().load(post.pic).resize(200, 200).centerCrop().into(h.cover);
        // The click reads the id back from the row's tag and passes it to Single as the pid extra.
        h.itemView.setTag(post.pid);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.startActivity(new Intent(act, Single.class).putExtra("pid",view.getTag().toString()));

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
