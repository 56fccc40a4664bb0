package codein.psnmusic;

/**
 * Tab 0: the Videos page for the top posts.
 */
public class Tops extends Videos {
    public Tops() {
        type = "top";
    }
}
