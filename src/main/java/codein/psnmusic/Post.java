package codein.psnmusic;

import org.json.JSONObject;

public class Post {
    String pic,pid,artist,song,views,likes;
    /**
     * A missing required key throws, so the caller's reply fails as a parse error instead of
     * listing a post that can't be opened. views and likes stay null when absent.
     */
    public Post(JSONObject js) {
        try {
            pic=js.getString("pic");
            pid=js.getString("pid");
            artist=js.getString("artist");
            song=js.getString("song");

            if (js.has("views"))
                views=js.getString("views");
            if (js.has("likes"))
                likes=js.getString("likes");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
