/*
 * Main screen: a four-page tab pager, a search button, a drawer toggle and a splash view that
 * hides after three seconds. TabAdapter maps page positions to fragments and titles, and the tab
 * strip gets a custom font once setupWithViewPager has built the tabs.
 */
package codein.psnmusic;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.ronash.pushe.Pushe;

public class MainActivity extends AppCompatActivity {
    ViewPager pager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Pushe.initialize(this,false);

        pager = findViewById(R.id.pager);

        pager.setAdapter(new TabAdapter(getSupportFragmentManager()));

        // With four pages, a limit of four keeps every fragment alive while swiping, so pages
        // aren't rebuilt and reloaded.
        pager.setOffscreenPageLimit(4);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        Typeface f=Fonts.Iransans_light(this);
        // The tab layout's first child is the strip holding one view group per tab, and any
        // TextView inside a tab gets the font. This has to run after setupWithViewPager, which
        // creates the tabs.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(f);
                }
            }
        }

        // Opens on the last page, the Musics fragment.
        pager.setCurrentItem(3);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(),Search.class));
            }
        });

        findViewById(R.id.sidebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout)findViewById(R.id.drawer)).openDrawer(Gravity.RIGHT);
            }
        });

        // The splash view covers the content until this runs, three seconds after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                findViewById(R.id.splash).setVisibility(View.GONE);

            }
        },3000);
    }
    class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 3, 1 and 2 map to Musics, Albums and Videos; any other position, in
            // practice 0, yields Tops.
            if (position==3)
                return new Musics();

                if (position==1)
                    return new Albums();

            if (position==2)
                return new Videos();
        return new Tops();
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Titles follow the same position order as getItem, and position 0 falls through to
            // the last title.
            if (position==1)
                return "البوم";

            if (position==2)
                return "ویدئو";

            if (position==3)
                return "آهنگ";

            return "برترین ها";


        }

    }

}
