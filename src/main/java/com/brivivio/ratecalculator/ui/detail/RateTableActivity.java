/*
 * Shows a fixed screen of recent rate data inflated from its layout. Only the toolbar is
 * configured, with a back icon and a title string, while initView and initData do nothing. Views
 * are found through a lazily built id-to-view map, so repeated toolbar lookups reuse the first
 * result.
 */
package com.brivivio.ratecalculator.ui.detail;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brivivio.ratecalculator.base.BaseActivity;
import com.brivivio.violationquery.R;

import java.util.HashMap;

public final class RateTableActivity extends BaseActivity {

    private HashMap<Integer, View> viewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A null result from findViewById is stored but still causes a fresh lookup on the next call.
     */
    @Override
    public View _$_findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ratetable;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initToolbar() {
        ((Toolbar) _$_findCachedViewById(R.id.mToolBar)).setNavigationIcon(R.drawable.back_white_image);
        ((Toolbar) _$_findCachedViewById(R.id.mToolBar)).setTitle(getResources().getString(R.string.recent_rate_data));
    }
}
