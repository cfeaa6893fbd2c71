/*
 * Hosts the home screen: a pager that cannot be swiped, driven by a bottom navigation bar, with a
 * title that follows the current page. initData fills the page list and asks HomePresenter for the
 * online config. setConfigData stores that config as JSON in preferences and in OnlineConfig.
 * AppUtil.isNoDiscoverMarket decides both whether the Discover page is built and whether its tab
 * is removed from the bar, so the tab index and the page index stay in step. Views come from an id
 * cache kept for the activity's lifetime.
 */
package com.brivivio.ratecalculator.ui.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brivivio.bottomnavigationbar.BottomNavigationBar;
import com.brivivio.bottomnavigationbar.BottomNavigationItem;
import com.brivivio.ratecalculator.base.BaseActivity;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.mvp.HomeContract;
import com.brivivio.ratecalculator.mvp.HomePresenter;
import com.brivivio.ratecalculator.util.AppUtil;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.util.PreferenceUtil;
import com.brivivio.ratecalculator.view.NoScrollViewPager;
import com.brivivio.violationquery.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseActivity implements HomeContract.View {
    /**
     * Kept as a field so reselecting tab 1 can refresh this exact instance.
     */
    private NewsFragment newsFragment;
    private HomePresenter homePresenter;
    private HomePagerAdapter viewPagerAdapter;
    /**
     * Pages in tab order; index n here must match tab n in the bottom bar.
     */
    private List<Fragment> fragmentList;
    // Views already looked up, keyed by id
    private HashMap<Integer, View> viewCache;

    public static final Companion companion = new Companion();

    /**
     * Only onPageSelected acts: it moves the bar's selection and the title to the page the pager
     * landed on.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar)).selectTab(position);
            updateTitle(position);
        }
    };

    /**
     * Pages come straight from fragmentList, so the adapter reports whatever that list holds at
     * the time it is asked.
     */
    private final class HomePagerAdapter extends FragmentStatePagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so all pages are rebuilt from fragmentList rather than kept by position.
            return PagerAdapter.POSITION_NONE;
        }

    }

    /**
     * Selecting a tab moves the pager to the same index and updates the title. This works only
     * because fragmentList and the bar's items are built in the same order with the same Discover
     * rule.
     */
    private void setupBottomBar() {

        ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar)).setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                ((NoScrollViewPager) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mViewPager)).setCurrentItem(position);
                updateTitle(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Only reselecting tab 1, the news page, has an effect; it asks newsFragment to
                // refresh.
                switch (position) {
                    case 1:
                        newsFragment.refresh();
                        break;
                }
            }

        });
    }

    /**
     * Positions follow the tab order. When Discover is dropped there are three tabs, so position 2
     * is More. For example, with isNoDiscoverMarket true, tapping the third tab gives position 2
     * and the title tab_more. Only positions 0 and 1 change the side text views, so positions 2
     * and 3 keep whatever visibility the previous page left.
     */
    private void updateTitle(int position) {
        switch (position) {
            case 0:
                setVisible(_$_findCachedViewById(com.brivivio.ratecalculator.R.id.mRightTextView));
                ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleTextView)).setText(getResources().getString(R.string.app_name));
                break;
            case 1:
                ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleTextView)).setText(getResources().getString(R.string.tab_news));
                setGone(_$_findCachedViewById(com.brivivio.ratecalculator.R.id.mLeftTextView), _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mRightTextView));
                break;
            case 2:
                if (AppUtil.INSTANCE.isNoDiscoverMarket()) {
                    ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleTextView)).setText(getResources().getString(R.string.tab_more));
                } else {
                    ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleTextView)).setText(getResources().getString(R.string.tab_discover));

                }
                break;
            case 3:
                ((TextView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleTextView)).setText(getResources().getString(R.string.tab_more));
                break;
        }
    }

    /**
     * The order is Calculator, News, optional Discover, More, giving four pages or three. The
     * adapter is created before the list, but it reads the list only after setAdapter.
     */
    private void setupFragments() {
        viewPagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        fragmentList = new ArrayList<>(Arrays.<Fragment>asList(
                new CalculatorFragment()
        ));
        newsFragment = new NewsFragment();
        fragmentList.add(newsFragment);

        if (!AppUtil.INSTANCE.isNoDiscoverMarket()) {
            fragmentList.add(new DiscoverFragment());
        }
        fragmentList.add(new MoreFragment());
        ((NoScrollViewPager) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mViewPager)).setAdapter(viewPagerAdapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initToolbar() {

    }

    /**
     * An offscreen limit of 3 keeps up to three pages alive on each side of the current one, so
     * with at most four pages none are destroyed when switching tabs. Swiping is switched off, so
     * only the bar changes pages.
     */
    @Override
    protected void initView() {
        setVisible(_$_findCachedViewById(com.brivivio.ratecalculator.R.id.mTitleLayout));
        setupBottomBar();

        ((NoScrollViewPager) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mViewPager)).setOffscreenPageLimit(3);
        ((NoScrollViewPager) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mViewPager)).setCanScroll(false);
        ((NoScrollViewPager) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mViewPager)).addOnPageChangeListener(pageChangeListener);

        // The Discover item is held in a variable so that the same instance can be passed to
        // removeItem below.
        BottomNavigationItem discoverItem = new BottomNavigationItem(R.drawable.home_bottom_discover_press_image, R.string.tab_discover);
        ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar))
                .addItem(new BottomNavigationItem(R.drawable.home_tab_query, R.string.app_name))
                .addItem(new BottomNavigationItem(R.drawable.news_tab_image, R.string.tab_news))
                .addItem(discoverItem)
                .addItem(new BottomNavigationItem(R.drawable.home_bottom_more_press_image, R.string.tab_more));
        // Removal happens before initialize, so the bar is built with three items when Discover is
        // dropped, matching the three-page list.
        if (AppUtil.INSTANCE.isNoDiscoverMarket()) {
            ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar)).removeItem(discoverItem);
        }
        ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar)).initialize();
        ((BottomNavigationBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mBottomBar)).selectTab(0);

    }

    @Override
    protected void initData() {

        // The pages are built first and read OnlineConfig as it stands; a config that arrives
        // later does not reach pages that have already read it.
        setupFragments();
        // The fresh config replaces the loaded one; pages already set up keep what they read.
        homePresenter = new HomePresenter();
        homePresenter.attachView(this);
        // The result arrives through setConfigData on success or onError on failure.
        homePresenter.getConfigData();
    }

    @Override
    public void setConfigData(HomeModel configData) {
        // saved under the key that OnlineConfig.formatOnlineData reads
        PreferenceUtil.INSTANCE.putString("online_config_key", new Gson().toJson(configData));
        // Setting it in memory as well as in preferences lets anything that reads OnlineConfig
        // later in this session see the new data without reloading it.
        OnlineConfig.INSTANCE.setMOnlineData(configData);
    }

    @Override
    public void onError(Throwable e) {
        // Without a fresh config the saved one stays in use.
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    /**
     * The config request shows no progress UI, so both progress callbacks do nothing.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in initData.
        homePresenter.detachView();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // Created on first lookup and never cleared for the activity except through
        // _$_clearFindViewByIdCache.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            // A null result is stored, but a later get still returns null, so the next call looks
            // the view up again.
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
