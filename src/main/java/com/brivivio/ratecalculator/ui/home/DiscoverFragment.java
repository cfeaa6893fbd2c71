/*
 * Loads a web page into this fragment's WebView, taking the URL from the online config when it has
 * one and a built-in default otherwise. A chrome client moves the progress bar as the page loads
 * and hides it at 100. A load error hides the WebView and shows a reload layout. Reload checks the
 * network first, then reloads and restores the progress bar. Links the page opens go to
 * WebViewActivity. Views are found through a per-fragment id cache that is emptied when the view
 * is destroyed.
 */
package com.brivivio.ratecalculator.ui.home;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivivio.ratecalculator.base.BaseFragment;
import com.brivivio.ratecalculator.model.Discover;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.ui.WebViewActivity;
import com.brivivio.ratecalculator.util.NetworkUtil;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.view.ReloadLayout;
import com.brivivio.ratecalculator.web.AppWebView;
import com.brivivio.violationquery.R;

import java.util.HashMap;

public final class DiscoverFragment extends BaseFragment {
    // Views already looked up, keyed by id
    private HashMap<Integer, View> viewCache;

    /**
     * Nothing is prepared here; every view is reached lazily through the id cache once the
     * fragment's view exists.
     */
    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void initData() {

        // Any null along the chain (no config, no discover entry, or no URL in it) drops to the
        // default URL below. The assignments inside the condition run only while the earlier
        // checks pass, so url ends up set in exactly one of the two places.
        HomeModel onlineData = OnlineConfig.INSTANCE.getMOnlineData();
        Discover discover;
        String url;
        if (onlineData == null || (discover = onlineData.getDiscover()) == null || (url = discover.getUrl()) == null) {
            url = "http://m.portal.example/Generalize/find/?client=android&appname=weizhangcx";
        }

        // This is null while the fragment has no view yet; in that case nothing loads and neither
        // the chrome client nor the listener is attached.
        AppWebView webView = (AppWebView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mWebView);
        if (webView != null) {
            webView.loadPage(url, null, new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {

                    ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mProgressBar);
                    if (progressBar != null) {
                        progressBar.setProgress(newProgress);
                        // Once hidden here, the bar is only made visible again by onReload.
                        if (newProgress == 100) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }

            });
        }
        if (webView != null) {
            // The listener switches between the WebView and the reload layout: an error shows the
            // reload layout, and a finished page shows the WebView again, for example after a
            // successful reload.
            webView.setListener(new AppWebView.WebViewListener() {

                @Override
                public void onLoadError() {
                    View mWebView = _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mWebView);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.GONE);
                    }
                    View mReloadLayout = _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mReloadLayout);
                    if (mReloadLayout != null) {
                        mReloadLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onOpenUrl(String url) {
                    // A link the page asks to open starts a separate WebViewActivity rather than
                    // loading in this WebView, and is skipped when the fragment has no context.
                    if (getMContext() != null) {
                        WebViewActivity.Companion companion = WebViewActivity.companion;
                        Context mContext = getMContext();
                        if (mContext == null) {
                            throw new NullPointerException();
                        }
                        WebViewActivity.Companion.start(companion, mContext, url, null, 4, null);
                    }
                }

                @Override
                public void onPageFinished() {
                    View mWebView = _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mWebView);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }

            });
        }
        ((ReloadLayout) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mReloadLayout)).setMReloadListener(new ReloadLayout.ReloadListener() {

            @Override
            public void onReload() {
                // With no network only a toast is shown and the reload layout stays up. Otherwise
                // the WebView reloads and the progress bar comes back, since it was set to GONE
                // when the last load reached 100.
                Context mContext = getMContext();
                if (mContext == null) {
                    throw new NullPointerException();
                }
                if (!NetworkUtil.INSTANCE.isAvailable(mContext)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.please_check_internet_connect, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                ((AppWebView) _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mWebView)).reload();
                _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mProgressBar).setVisibility(View.VISIBLE);
                _$_findCachedViewById(com.brivivio.ratecalculator.R.id.mReloadLayout).setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        // The map is created on first lookup, so a fragment whose views are never asked for never
        // allocates it.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A miss, including a cached null, repeats the lookup. While no view hierarchy exists,
        // null is returned without being cached, so a later call after the view is created still
        // finds the real view.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache drops views from the destroyed hierarchy, so a recreated view is
        // never served stale references.
        _$_clearFindViewByIdCache();
    }

}
