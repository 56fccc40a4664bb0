package codein.psnmusic;

/**
 * Tab 1: the Videos page for album posts.
 */
public class Albums extends Videos {
    public Albums() {
        type = "album";
    }
}
