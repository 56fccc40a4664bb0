/*
 * Lets the user search posts by song or artist. Pressing the keyboard's search action with
 * non-empty text sends a task=search query through Connector. The shared Result then refills the
 * list from the JSON array in the reply. The adapter and this activity share the one Posts list,
 * so clearing and refilling it is exactly what the RecyclerView shows after notifyDataSetChanged.
 */
package codein.psnmusic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Searches the posts by song or artist; a new search replaces the list.
 */
public class Search extends AppCompatActivity {
    List<Post> Posts = new ArrayList<>();
    ItemAdapter itemAdapter;
    Result found;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        itemAdapter = new ItemAdapter(this, Posts);
        RecyclerView items = findViewById(R.id.items);
        items.setAdapter(itemAdapter);
        items.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        TextView q = findViewById(R.id.q);
        found = new Result() {
            @Override
            void run(String s) {
                // Clearing first makes a new search replace the old results. An empty or
                // unparsable reply makes the JSONArray constructor throw, which leaves the list
                // empty, while posts parsed before a bad element stay listed.
                Posts.clear();
                try {
                    JSONArray data = new JSONArray(s);
                    for (int i = 0; i < data.length(); i++) Posts.add(new Post(data.getJSONObject(i)));
                } catch (Exception e) {
                }
                itemAdapter.notifyDataSetChanged();
            }
        };
        q.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent e) {
                String text = v.getText().toString();
                // Returning false for other actions or for empty text sends no request, so no
                // Loader is shown.
                if (action != EditorInfo.IME_ACTION_SEARCH || text.isEmpty())
                    return false;
                try {
                    // The text is URL-encoded so that, for example, "sara rad" travels as the
                    // single parameter q=sara+rad.
                    new Connector().Start(Search.this, "task=search&q=" + URLEncoder.encode(text, "UTF-8"), found);
                } catch (Exception ex) {
                }
                return true;
            }
        });
    }
}
