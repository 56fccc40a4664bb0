/*
 * Activity showing the paged post list of one category, named by the "cat" and "title" intent
 * extras. Pages come from "task=archive" requests, and the shared loadmore callback appends each
 * page to Posts. A request is sent for the first page on creation, on pull-to-refresh after the
 * list is cleared, and when the list is scrolled to its last item. The loader flag blocks further
 * scroll requests while one is pending and after an empty page. The toolbar buttons open the
 * search screen and the right-side drawer.
 */
package codein.psnmusic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class archive extends AppCompatActivity {
    ItemAdapter itemAdapter;
    List<Post> Posts=new ArrayList<>();
    /**
     * cat is static so get_cat can return the category of the most recently created archive screen
     * without needing an instance. Each screen's own requests read the category from its intent.
     */
    static String cat;
    RecyclerView items;
    LinearLayoutManager manager;
    /**
     * 0 lets the scroll listener ask for another page; 1 stops it while a request is pending or
     * once a page came back empty.
     */
    int loader=0;
    Result loadmore;
    int page=1;
    SwipeRefreshLayout refresh;
    public static String get_cat(){return cat;}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive);
        Typeface bold=Fonts.Iransans_bold(this);
        TextView title=findViewById(R.id.title);
        refresh=findViewById(R.id.refresh);
        title.setTypeface(bold);
        if(getIntent().hasExtra("title"))title.setText(getIntent().getStringExtra("title"));
        items=findViewById(R.id.items);
        manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        itemAdapter=new ItemAdapter(this,Posts);
        items.setAdapter(itemAdapter);
        items.setLayoutManager(manager);
        if(getIntent().hasExtra("cat"))cat=getIntent().getStringExtra("cat");
        else finish();
        loadmore=new Result() {
            @Override
            void run(String s) {
                // The same callback serves the first page, refreshes and later pages, so it
                // reopens paging and stops any refresh spinner whatever started the request.
                loader=0;
                if(refresh.isRefreshing())refresh.setRefreshing(false);
                try {
                    JSONArray data=new JSONArray(s);
                    for (int i=0;i<data.length();i++) Posts.add(new Post(data.getJSONObject(i)));
                    itemAdapter.notifyDataSetChanged();
                    // An empty page sets loader back to 1, so no further scroll requests are sent
                    // until this callback runs again.
                    if(data.length()==0)loader=1;
                }catch (Exception e){}
            }
        };
        new Connector().Start(this,"task=archive&cat="+cat+"&page="+page,loadmore);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarts at page 1. loader is not reset here; the callback sets it when the
                // response arrives.
                page=1;
                Posts.clear();
                itemAdapter.notifyDataSetChanged();
                new Connector().Start(archive.this,"task=archive&cat="+getIntent().getStringExtra("cat")+"&page="+page,loadmore);
            }
        });
        items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                // Skips the check while a page is loading or after the last page was empty.
                if(loader==1)return;
                int visibleItemCount = manager.getChildCount();
                int totalItemCount = manager.getItemCount();
                int firstVisibleItem = manager.findFirstVisibleItemPosition();

                // Fires when the last item is in view. For example, 5 visible rows starting at
                // position 15 in a 20-item list give 5 + 15 = 20 >= 20. An empty list has no
                // visible row, so findFirstVisibleItemPosition returns -1 and 0 + -1 >= 0 is
                // false.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    loader = 1;page++;
                    new Connector().Start(archive.this,"task=archive&cat="+getIntent().getStringExtra("cat")+"&page="+page,loadmore);
                }
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(),Search.class));
            }
        });
        findViewById(R.id.sidebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout)findViewById(R.id.drawer)).openDrawer(Gravity.RIGHT);
            }
        });
    }
}
