package codein.psnmusic;

/**
 * Callback taking one string; Musics subclasses it to parse JSON replies.
 */
public abstract class Result {
    abstract void run(String s);
}
