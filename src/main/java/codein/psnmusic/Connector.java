package codein.psnmusic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends a query to the server off the main thread and hands the response body to the Result on
 * the main thread. A failed request hands on an empty body.
 */
public class Connector {

    /**
     * Shows the Loader while the request runs.
     */
    public void Start(Context c, String query, Result r) {
        Start(c, query, r, true);
    }

    public void Start(Context c, String query, final Result r, boolean loading) {
        final Loader loader = loading ? new Loader(c) : null;
        if (loader != null)
            loader.show();
        final String url = c.getString(R.string.server) + "?" + query;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String body = "";
                try (InputStream in = new URL(url).openStream()) {
                    Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    if (s.hasNext())
                        body = s.next();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String res = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loader != null)
                            loader.dismiss();
                        r.run(res);
                    }
                });
            }
        }.start();
    }
}
