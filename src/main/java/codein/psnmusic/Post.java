package codein.psnmusic;

import org.json.JSONObject;

public class Post {
    String pic,pid,artist,song,views,likes;
    /**
     * Fields are read in order, and the first missing required key stops parsing. views and likes
     * stay null when absent.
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
        }
    }
}
