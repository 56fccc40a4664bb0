/*
 * Fragment that lists posts of one type, "video" here, in a horizontal specials row, a vertical
 * post list and an optional slider pager. onViewCreated sends an index request whose fload
 * callback fills the Specials and Posts lists and the slider from one JSON object. Scrolling the
 * NestedScrollView to its bottom requests the next page, and loadmore appends that page to Posts.
 * Pull-to-refresh clears both lists, resets paging and repeats the index request. The loader flag
 * gates paging: 0 lets a request go out, and 1 blocks one while a request is in flight or after an
 * empty page.
 */
package codein.psnmusic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Videos extends Fragment {
    List<Post> Specials=new ArrayList<>();
    List<Post> Posts=new ArrayList<>();
    SP_Adapter sp_adapter;
    ItemAdapter itemAdapter;
    /**
     * Slide views built from the response's "slider" array, handed to the Slider adapter in that
     * order.
     */
    View[] slides;
    ViewPager slider;
    SwipeRefreshLayout refresh;
    /**
     * Paging gate: 0 means the next page may be requested, 1 means a request is pending or the
     * last page came back empty.
     */
    int loader=0;
    /**
     * Last page requested; the index request counts as page 1, so the first scroll to the bottom
     * asks for page 2.
     */
    int page=1;
    Result fload,loadmore;
    // the post type this page asks for; Albums and Tops set their own
    String type="video";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.musics,container,false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Typeface light= Fonts.Iransans_light(getActivity());
        Fonts.Iransans_bold(getActivity());
        slider=getView().findViewById(R.id.slider);
        // Handles the index response, an object with "specials", "posts" and "slider" arrays.
        // Items are appended, so a fresh load relies on the refresh listener having cleared the
        // lists first.
        fload=new Result() {
            @Override
            void run(String s) {
                // A pull-to-refresh reissues this same request, so its spinner is stopped here
                // when the response arrives.
                if(refresh.isRefreshing())refresh.setRefreshing(false);
                try {
                    JSONObject res=new JSONObject(s);
                    JSONArray sp=res.getJSONArray("specials");
                    for (int i=0;i<sp.length();i++) Specials.add(new Post(sp.getJSONObject(i)));
                    sp=res.getJSONArray("posts");
                    for (int i=0;i<sp.length();i++) Posts.add(new Post(sp.getJSONObject(i)));
                    sp=res.getJSONArray("slider");
                    // The pager stays hidden when the response has no slides, and its adapter is
                    // only replaced when there are some.
                    if(sp.length()>0){
                        slider.setVisibility(View.VISIBLE);
                        slides=new View[sp.length()];
                        for (int i=0;i<sp.length();i++)slides[i]=new Slider_View(getActivity(),sp.getJSONObject(i)).get_view();
                        slider.setAdapter(new Slider(slides));
                    }else slider.setVisibility(View.GONE);
                    sp_adapter.notifyDataSetChanged();
                    itemAdapter.notifyDataSetChanged();
                }catch (Exception e){e.printStackTrace();}
            }
        };
        // fload uses refresh, sp_adapter and itemAdapter, which are assigned further down, so its
        // response must arrive after this method has finished.
        new Connector().Start(getActivity(),"task=index&type="+type,fload);
        sp_adapter=new SP_Adapter(getActivity(),Specials);
        RecyclerView sp=getView().findViewById(R.id.sp_items);
        sp.setAdapter(sp_adapter);
        sp.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        itemAdapter=new ItemAdapter(getActivity(),Posts);
        RecyclerView items=getView().findViewById(R.id.items);
        items.setAdapter(itemAdapter);
        items.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        ((TextView)getView().findViewById(R.id.sp_fa)).setTypeface(light);
        loadmore=new Result() {
            @Override
            void run(String s) {
                // Reopens paging as soon as any response arrives, even one that fails to parse.
                loader=0;
                try {
                    JSONArray data=new JSONArray(s);
                    for (int i=0;i<data.length();i++) Posts.add(new Post(data.getJSONObject(i)));
                    itemAdapter.notifyDataSetChanged();
                    // An empty page means there is nothing further to load, so loader stays 1 and
                    // blocks scroll paging until a refresh sets it back to 0.
                    if(data.length()==0)loader=1;
                }catch (Exception e){}
            }
        };
        ((NestedScrollView)getView().findViewById(R.id.nscroll)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once scrolled to the bottom
                View view = v.getChildAt(0);
                // Largest possible scroll offset. For example, content 3000 px tall inside a 1200
                // px view gives diff 1800, and the check matches only when scrollY reaches exactly
                // 1800.
                int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                if (scrollY == diff) {
                    // loader is set to 1 before the request goes out, so repeated scroll events at
                    // the bottom send only one request for the page.
                    if(loader==0){
                        page++;
                        loader=1;
                        new Connector().Start(v.getContext(),"task=load_more&type="+type+"&page="+page,loadmore);
                    }
                }
            }
        });
        refresh=getView().findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Posts.clear();Specials.clear();
                sp_adapter.notifyDataSetChanged();itemAdapter.notifyDataSetChanged();
                // Paging restarts from page 1 and is reopened, because an earlier empty page may
                // have left loader at 1.
                page=1;loader=0;
                new Connector().Start(getActivity(),"task=index&type="+type,fload,false);
            }
        });
    }
}
