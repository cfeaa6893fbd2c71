/*
 * Shows a web page whose address arrives in the "url_tag" intent extra, along with an optional
 * serializable news model under "news_tag"; Companion.start builds that intent. WebChromeClient
 * progress drives the progress bar, and at 100 the bar is hidden and pageLoaded is set. The
 * options menu is then rebuilt so that the share item appears, but only when a news model is
 * present. Sharing captures the web view to an image on a background task, places it in a
 * NewsShareLayout, and hands the cached share image to ShareUtil. Load errors show a reload
 * layout, and a retry happens only when the network is available.
 */
package com.brivivio.ratecalculator.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.brivivio.ratecalculator.base.BaseActivity;
import com.brivivio.ratecalculator.listener.RxListener;
import com.brivivio.ratecalculator.listener.ShareDialogListener;
import com.brivivio.ratecalculator.model.NewsListModel;
import com.brivivio.ratecalculator.util.BitmapUtil;
import com.brivivio.ratecalculator.util.CacheUtil;
import com.brivivio.ratecalculator.util.DialogUtil;
import com.brivivio.ratecalculator.util.NetworkUtil;
import com.brivivio.ratecalculator.util.Rx;
import com.brivivio.ratecalculator.util.ScreenUtil;
import com.brivivio.ratecalculator.util.ShareUtil;
import com.brivivio.ratecalculator.view.NewsShareLayout;
import com.brivivio.ratecalculator.view.ReloadLayout;
import com.brivivio.ratecalculator.web.AppWebView;
import com.brivivio.violationquery.R;

import java.util.HashMap;

public final class WebViewActivity extends BaseActivity {

    /**
     * Stays null when no news model was passed. When set, it fixes the toolbar title to the news
     * detail string, and it is required before the share menu is inflated.
     */
    private NewsListModel news;
    /**
     * Becomes true the first time progress reaches 100. It is only ever set to true here, so later
     * reloads do not invalidate the menu again.
     */
    private boolean pageLoaded;
    /**
     * Created lazily on the first lookup. It maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * After clearing, each lookup goes back to findViewById.
     */
    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * A hit returns the stored view. A miss calls findViewById and stores the result, and a null
     * result is stored too, so that id is looked up again on every later call.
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
        return R.layout.activity_web_view;
    }


    @Override
    protected void initData() {
        // Without a url, the web view, its listeners and the reload layout are never configured,
        // so the screen stays blank.
        String url = getIntent().getStringExtra("url_tag");
        if (url != null) {
            if (getIntent().getExtras() != null) {
                // Companion.start always puts this key, so the value here can be null even when
                // extras exist.
                news = (NewsListModel) getIntent().getExtras().getSerializable("news_tag");
                if (news != null)
                    ((Toolbar) _$_findCachedViewById(R.id.mToolBar)).setTitle(getString(R.string.news_detail));
            }

            ((AppWebView) _$_findCachedViewById(R.id.mWebView)).loadPage(url, null, new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (_$_findCachedViewById(R.id.mProgressBar) != null) {
                        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.mProgressBar);
                        progressBar.setProgress(newProgress);
                        // Only a value of exactly 100 hides the bar. The isPageLoaded check limits
                        // the menu rebuild to the first completed load.
                        if (newProgress == 100) {
                            hideViews(WebViewActivity.this, progressBar);

                            // the share menu is only shown once the page has fully loaded
                            if (!isPageLoaded(WebViewActivity.this)) {
                                setPageLoaded(WebViewActivity.this, true);
                                invalidateOptionsMenu();
                            }
                        }
                    }
                }


                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // The page title is used only when there is no news model. An empty or null
                    // title falls back to the app name.
                    if (getNews(WebViewActivity.this) == null) {
                        ((Toolbar) _$_findCachedViewById(R.id.mToolBar))
                                .setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.app_name) : title);
                    }
                }

            });

            ((AppWebView) _$_findCachedViewById(R.id.mWebView)).setListener(new AppWebView.WebViewListener() {

                @Override
                public void onPageFinished() {
                    AppWebView webView = (AppWebView) _$_findCachedViewById(R.id.mWebView);
                    if (webView != null) {
                        // The web view is made visible only when the page finishes. onLoadError
                        // leaves its visibility unchanged and shows the reload layout.
                        webView.setVisibility(View.VISIBLE);
                    }
                }


                @Override
                public void onLoadError() {
                    setVisible(_$_findCachedViewById(R.id.mReloadLayout));
                }

                @Override
                public void onOpenUrl(String url) {
                    ((AppWebView) _$_findCachedViewById(R.id.mWebView)).loadUrl(url);
                }
            });

            ((ReloadLayout) _$_findCachedViewById(R.id.mReloadLayout)).setMReloadListener(new ReloadLayout.ReloadListener() {
                @Override
                public void onReload() {
                    // When offline, only a toast is shown and the reload layout stays visible.
                    // When online, the layout is hidden right after reload is requested.
                    if (!NetworkUtil.INSTANCE.isAvailable(WebViewActivity.this)) {
                        Toast.makeText(WebViewActivity.this,
                                R.string.please_check_internet_connect, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        ((AppWebView) _$_findCachedViewById(R.id.mWebView)).reload();
                        ((ReloadLayout) _$_findCachedViewById(R.id.mReloadLayout)).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    protected void initToolbar() {
        ((Toolbar) _$_findCachedViewById(R.id.mToolBar)).setNavigationIcon(R.drawable.back_white_image);
        ((Toolbar) _$_findCachedViewById(R.id.mToolBar)).setTitle("");
    }

    @Override
    protected void initView() {
        ((ProgressBar) _$_findCachedViewById(R.id.mProgressBar)).setMax(100);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view history first and closes the activity only when no
        // history is left.
        if (((AppWebView) _$_findCachedViewById(R.id.mWebView)).canGoBack()) {
            ((AppWebView) _$_findCachedViewById(R.id.mWebView)).goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static final Companion companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        /**
         * The news bundle entry is written even when news is null, which is why initData
         * null-checks the deserialized value.
         */
        public final void start(Context context, String url, NewsListModel news) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url_tag", url);
            Bundle bundle = new Bundle();
            bundle.putSerializable("news_tag", news);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        // default-argument variant: bit 4 of the mask means no news model was given
        public static void start(WebViewActivity.Companion companion, Context context, String url, NewsListModel news, int mask, Object marker) {
            // For example, mask 6 has the 4 bit set, so news becomes null, while mask 2 keeps the
            // caller's news. The marker argument plays no part.
            if ((mask & 4) != 0) {
                news = null;
            }

            companion.start(context, url, news);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // This runs again after invalidateOptionsMenu, so the share item appears only after both a
        // news model exists and the page has loaded.
        if (this.news != null && this.pageLoaded) {
            this.getMenuInflater().inflate(R.menu.share_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog triggers a capture only through its shareToWX callback. The super call still
        // runs for every item.
        if (item.getItemId() == R.id.share) {
            DialogUtil.INSTANCE.showShareDialog(this, new ShareDialogListener() {
                @Override
                public void shareToWX() {
                    WebViewActivity.doShare(WebViewActivity.this);
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * showLoading is paired with dismissLoading in onNext, which runs whether or not the
     * background work succeeded.
     */
    private final void captureAndShare() {
        this.showLoading();
        Rx.INSTANCE.doBackground(new RxListener() {
            @Override
            public void apply() {
                BitmapUtil bitmapUtil = BitmapUtil.INSTANCE;
                AppWebView webView = (AppWebView) _$_findCachedViewById(R.id.mWebView);
                // The capture is the full screen width by 440 dp converted to pixels. It is saved
                // under the name that the next line reads back from the cache path, so the two
                // names must stay equal.
                bitmapUtil.takeScreenshots(webView, "screenshot_image.png", ScreenUtil.INSTANCE.getScreenWidth(), ScreenUtil.INSTANCE.dp2px(440.0F));
                Bitmap screenshot = BitmapFactory.decodeFile(CacheUtil.INSTANCE.getFILE_PATH() + "screenshot_image.png");
                NewsShareLayout shareLayout = new NewsShareLayout(WebViewActivity.this);
                shareLayout.setNewsImageView(screenshot);
                shareLayout.takeScreenshot();
            }

            @Override
            public void onNext(boolean success) {
                WebViewActivity.this.dismissLoading();
                if (success) {
                    // Sharing happens only on success. On failure the loading indicator is
                    // dismissed without any message.
                    ShareUtil.INSTANCE.shareNewsToWX(WebViewActivity.this, CacheUtil.INSTANCE.getFILE_PATH() + "share_image.png");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the activity's pause and resume to the web view keeps its activity in step
        // with the screen's lifecycle.
        AppWebView webView = (AppWebView) _$_findCachedViewById(R.id.mWebView);
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppWebView webView = (AppWebView) _$_findCachedViewById(R.id.mWebView);
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * These static helpers take the activity as an explicit argument, letting the anonymous
     * callbacks above read and write its private fields and call its private or inherited methods.
     */
    public static final void setPageLoaded(WebViewActivity activity, boolean loaded) {
        activity.pageLoaded = loaded;
    }

    public static final boolean isPageLoaded(WebViewActivity activity) {
        return activity.pageLoaded;
    }

    public static final NewsListModel getNews(WebViewActivity activity) {
        return activity.news;
    }

    public static final void doShare(WebViewActivity activity) {
        activity.captureAndShare();
    }

    public static final void hideViews(WebViewActivity activity, View... views) {
        activity.setGone(views);
    }

    public static final void hideLoading(WebViewActivity activity) {
        activity.dismissLoading();
    }
}
