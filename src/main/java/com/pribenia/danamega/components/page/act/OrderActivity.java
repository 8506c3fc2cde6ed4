/*
 * Shows the user's orders in four swipeable tabs, each a ListOrderFragment built with a numeric
 * list type. The optional "tab" string extra picks the starting tab, the pager adapter serves the
 * prebuilt fragments, and selecting a page asks that fragment to refresh. fragmentTypes, fragments
 * and pageTitles are parallel arrays indexed by tab position, so they must keep the same length
 * and order.
 */
package com.pribenia.danamega.components.page.act;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.pribenia.danamega.R;
import com.pribenia.danamega.base.BaseAct;
import com.pribenia.danamega.components.page.frag.ListOrderFragment;

@Route(path = "/order/OrderAct")
public class OrderActivity extends BaseAct {

    /**
     * Values callers pass as the "tab" extra; each is a tab position, so TAB_DISBURSED "2" opens
     * the third tab.
     */
    public static final String TAB_ALL = "0";
    public static final String TAB_UNFINISHED = "1";
    public static final String TAB_DISBURSED = "2";
    public static final String TAB_SETTLED = "3";

    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Starting tab position; it stays 0 when the extra is missing or not a number.
     */
    public int selectedTab;

    //页面展示类型对应的数值(从上到下与fragments对应)
    public final int[] fragmentTypes = {
            4, //全部
            7, //未完成
            6, //已放款
            5, //已完结
    };

    /**
     * Sized from fragmentTypes while the fill loop counts pageTitles, so both arrays must stay the
     * same length.
     */
    public final Fragment[] fragments = new Fragment[fragmentTypes.length];

    public final String[] pageTitles = {
            "Semua",
            "Belum selesai",
            "Dana cair",
            "Sudah lunas"
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_order;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public void initPage(Bundle savedInstanceState) {
        //Tab选中的index
        Intent intent = getIntent();
        if (null != intent) {
            String tab = getIntent().getStringExtra("tab");
            try {
                // parseInt throws for a null or non-numeric extra, which falls back to the first
                // tab; for example "2" gives 2 and "x" gives 0.
                selectedTab = Integer.parseInt(tab);
            } catch (Exception e) {
                selectedTab = 0;
            }
        }
        //初始化现实页面
        for (int i = 0; i < pageTitles.length; i++) {
            // For example, index 2 builds the disbursed list with type 6.
            fragments[i] = ListOrderFragment.newInstance(fragmentTypes[i]);
        }
        //初始化viewpager
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Hands out the prebuilt instances instead of creating new ones.
                return fragments[position];
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitles[position];
            }
        });
        //tab选中事件监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reloads the list each time its page is selected; the cast holds because every slot
            // is filled with a ListOrderFragment.
            @Override
            public void onPageSelected(int position) {
                ((ListOrderFragment) fragments[position]).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds the tabs from the adapter's page titles, so it must run after setAdapter; the
        // starting tab is selected only once those tabs exist.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(selectedTab).select();
    }

}
