/*
 * Music tab: a horizontal list of special posts, a vertical list of posts with endless paging, and
 * an optional auto-advancing image slider. The index request fills all three through fload.
 * Reaching the bottom of the scroll view requests the next page through loadmore, and a swipe
 * refresh clears the lists and repeats the index request. Both adapters hold the same list objects
 * the callbacks append to, so notifyDataSetChanged is enough to show new data.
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

public class Musics extends Fragment {

    List<Post> Specials = new ArrayList<Post>();
    List<Post> Posts = new ArrayList<Post>();
    SP_Adapter sp_adapter;
    ItemAdapter itemAdapter;
    ViewPager slider;
    Result fload, loadmore;
    /**
     * Paging gate: 0 lets a bottom scroll fire a request; 1 means a request is in flight or the
     * last page came back empty.
     */
    int loader = 0;
    /**
     * Last page number requested. The index request counts as page 1, so the first load-more asks
     * for page 2.
     */
    int page = 1;
    View[] slides;
    SwipeRefreshLayout refresh;
    Thread sliding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.musics, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);

        Typeface sans_light = Fonts.Iransans_light(getActivity());
        Fonts.Iransans_bold(getActivity());

        slider = getView().findViewById(R.id.slider);

        fload = new Result() {
            @Override
            void run(String s) {

                // Ends the pull-to-refresh spinner whether or not parsing succeeds.
                if (refresh.isRefreshing())
                    refresh.setRefreshing(false);

                // Results are appended to the existing lists; emptying them before a reload is the
                // refresh listener's job.
                try {
                    JSONObject js = new JSONObject(s);

                    JSONArray sps = js.getJSONArray("specials");
                    for (int i = 0; i < sps.length(); i++)
                        Specials.add(new Post(sps.getJSONObject(i)));


                    JSONArray ps = js.getJSONArray("posts");
                    for (int i = 0; i < ps.length(); i++)
                        Posts.add(new Post(ps.getJSONObject(i)));

                    JSONArray sliders = js.getJSONArray("slider");

                    // Each slider entry becomes a view up front and goes to the pager adapter as a
                    // fixed array. With no entries the slider is hidden and keeps whatever adapter
                    // it had.
                    if (sliders.length() > 0) {
                        slider.setVisibility(View.VISIBLE);
                        slides = new View[sliders.length()];
                        for (int i = 0; i < sliders.length(); i++) {
                            slides[i] = new Slider_View(getActivity(), sliders.getJSONObject(i)).get_view();
                        }
                        slider.setAdapter(new Slider(slides));
                    } else {
                        slider.setVisibility(View.GONE);
                    }



                    sp_adapter.notifyDataSetChanged();
                    itemAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // advances the slider every 5 seconds, wrapping back to the first slide, until the view is
        // destroyed
        Runnable r = new Runnable() {
            @Override
            public void run() {
                int slide = 0;
                while (true) {
                    try {
                        Thread.sleep(5000);
                        slide++;
                        // Until an adapter is set, the count lookup throws and the empty catch
                        // below lets the loop sleep again. With 3 slides the index runs 1, 2, 0, 1
                        // and so on.
                        if (slide >= slider.getAdapter().getCount())
                            slide = 0;
                        // views change only on the main thread
                        final int next = slide;
                        slider.post(new Runnable() {
                            @Override
                            public void run() {
                                slider.setCurrentItem(next, true);
                            }
                        });
                    } catch (InterruptedException ef) {
                        // An interrupt during the sleep ends the thread; onDestroyView uses this
                        // to stop it.
                        return;
                    } catch (Exception ef) {

                    }
                }

            }
        };
        sliding = new Thread(r);
        sliding.start();

        new Connector().Start(getActivity(), "task=index&type=music", fload,true);


        sp_adapter = new SP_Adapter(getActivity(), Specials);
        RecyclerView sp_items = getView().findViewById(R.id.sp_items);
        sp_items.setAdapter(sp_adapter);
        sp_items.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));


        itemAdapter = new ItemAdapter(getActivity(), Posts);
        RecyclerView items = getView().findViewById(R.id.items);
        // The list sits inside a NestedScrollView, so its own scrolling is off and the outer view
        // drives both scrolling and the bottom check.
        items.setNestedScrollingEnabled(false);
        items.setAdapter(itemAdapter);
        items.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));


        ((TextView) getView().findViewById(R.id.sp_fa)).setTypeface(sans_light);

        loadmore = new Result() {
            @Override
            void run(String s) {
                // The gate reopens first, so a parse failure leaves paging enabled and the next
                // bottom scroll asks for the following page.
                loader = 0;
                try {
                    JSONArray ps = new JSONArray(s);
                    for (int i = 0; i < ps.length(); i++)
                        Posts.add(new Post(ps.getJSONObject(i)));

                    itemAdapter.notifyDataSetChanged();

                    // an empty page means there is nothing more to load
                    if (ps.length() == 0)
                        loader = 1;
                } catch (Exception e) {

                }


            }
        };

        ((NestedScrollView) getView().findViewById(R.id.nscroll)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // scrollY equals the maximum offset only at the very bottom.
                // For example, with content 3000 px and viewport 1200 px, this fires at 1800.
                if ((scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()))) {
                    // The page is raised and the gate closed before the request, so repeated
                    // scroll events at the bottom send one request.
                    if (loader == 0) {
                        page++;
                        loader = 1;
                        new Connector().Start(nestedScrollView.getContext(), "task=load_more&type=music&page=" + page, loadmore);

                    }

                }
            }
        });

        refresh = getView().findViewById(R.id.refresh);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Lists are emptied and both views notified before refetching, and paging restarts
                // from page 1.
                Posts.clear();
                Specials.clear();
                sp_adapter.notifyDataSetChanged();
                itemAdapter.notifyDataSetChanged();
                page = 1;
                loader = 0;
                new Connector().Start(getActivity(), "task=index&type=music", fload,false);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the slider loop so it no longer posts to the destroyed view.
        sliding.interrupt();
    }
}
