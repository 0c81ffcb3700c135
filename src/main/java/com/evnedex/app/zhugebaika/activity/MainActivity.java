/*
 * Hosts two fragment pages in a ViewPager and keeps a two-button RadioGroup in step with it both
 * ways: checking a tab moves the pager, and swiping the pager checks the tab.
 */
package com.evnedex.app.zhugebaika.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.home.HomeFragment;
import com.evnedex.app.zhugebaika.activity.home.MineFragment;

/**
 * 主页：首页和我的两页，底部两个标签切换。
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewPager pager = findViewById(R.id.vp_main);
        final RadioGroup tabs = findViewById(R.id.rg_tabs);
        // The fragments are created once here, and the adapter hands out the same instances by
        // index.
        final Fragment[] pages = {new HomeFragment(), new MineFragment()};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Any checked id other than rb_home selects page 1.
        tabs.setOnCheckedChangeListener((group, checkedId) -> pager.setCurrentItem(checkedId == R.id.rb_home ? 0 : 1));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each listener triggers the other. The echo stops because RadioGroup.check on the
                // id already checked, and setCurrentItem on the current page, do not call back
                // again.
                tabs.check(position == 0 ? R.id.rb_home : R.id.rb_mine);
            }
        });
    }
}
