/*
 * Opens WebViewActivity with Robolectric and drives it by calling the shadow web view's chrome
 * client and web-view client by hand, then checks the toolbar title, progress bar, share item,
 * reload layout and back handling. The first test reaches the page by tapping a news item in
 * MainActivity, then shares it: the screenshot and share images are read back from CacheUtil's
 * file path, and the WeChat request is caught by ShadowWXAPIFactory. The other two tests open a
 * page that carries only its url and check title fallback, reload after a load error, and walking
 * back through the history. Native graphics mode gives the saved screenshots real drawn pixels,
 * and WXAPIFactory is listed among the instrumented packages because Robolectric must instrument a
 * class from outside Android before a shadow can replace it.
 */
package com.brivivio.ratecalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;

import com.brivivio.ratecalculator.adapter.NewsListAdapter.NewsViewHolder;
import com.brivivio.ratecalculator.ui.WebViewActivity;
import com.brivivio.ratecalculator.ui.home.MainActivity;
import com.brivivio.ratecalculator.util.CacheUtil;
import com.brivivio.ratecalculator.util.ScreenUtil;
import com.brivivio.ratecalculator.view.NewsShareLayout;
import com.brivivio.ratecalculator.web.AppWebView;
import com.brivivio.violationquery.R;
import com.brivivio.xrecyclerview.XRecyclerView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen: page, progress, titles, reload on error, history, and sharing a news page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WebViewActivityTest.ShadowWXAPIFactory.class, instrumentedPackages = "com.tencent.mm.opensdk.openapi.WXAPIFactory")
public class WebViewActivityTest {

    /** WeChat is not installed here: the SDK's API object only records the request it is sent. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        /**
         * Holds the last request passed to sendReq by any API object this factory made; it is
         * static and never cleared between tests, and only the first test reads it.
         */
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean check) {
            // Each call returns a new dynamic proxy over IWXAPI, so the app's code runs without
            // the WeChat app while every method except sendReq simply returns.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent = (BaseReq) args[0];
                        }
                        // Methods returning boolean give true, so the app takes its success path,
                        // and all others give null; a proxied method with another primitive return
                        // type would fail on unboxing that null.
                        return method.getReturnType() == boolean.class ? true : null;
                    });
        }
    }

    /**
     * The first test expects the tapped news item to open exactly this address, so it has to match
     * the url in the stub server's news data.
     */
    private static final String URL = "http://news.service.example/article/1001.html";

    private static WebViewActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, so the web view has its
        // clients and has started loading before the tests read it.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebViewActivity openPlainPage() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the url extra is set, and the second test shows that such a page takes its title
        // from the page and gets no share item.
        return open(new Intent(context, WebViewActivity.class).putExtra("url_tag", URL));
    }

    @Test
    public void tappedNewsOpensItsPageAndSharesItsImage() throws Exception {
        StubServer.start();
        NewsTest.openAds();
        MainActivity main = AppStartTest.launch();
        XRecyclerView list = NewsTest.openNews(main);
        ((NewsViewHolder) list.findViewHolderForAdapterPosition(1)).getOuterLayout().performClick();
        // Opens the activity with the very intent MainActivity started, so it carries the extras
        // the news list set.
        WebViewActivity activity = open(shadowOf(main).getNextStartedActivity());
        AppWebView web = activity.findViewById(R.id.mWebView);
        Toolbar toolbar = activity.findViewById(R.id.mToolBar);
        ProgressBar progress = activity.findViewById(R.id.mProgressBar);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // A news page keeps the fixed news_detail title whatever title the page reports, unlike
        // the plain page in the next test.
        chrome.onReceivedTitle(web, "Road test");
        assertEquals(activity.getString(R.string.news_detail), toolbar.getTitle().toString());

        // At 40 percent the bar shows the value and the share item is still absent; only at 100
        // does the bar hide and the share item appear. The main looper is idled after each call so
        // that any work the callback posted runs before the checks.
        chrome.onProgressChanged(web, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, progress.getProgress());
        assertNull(toolbar.getMenu().findItem(R.id.share));
        chrome.onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        assertNotNull(toolbar.getMenu().findItem(R.id.share));

        // share menu, dialog, WeChat: the page in the share layout, written for the SDK
        toolbar.getMenu().performIdentifierAction(R.id.share, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.share_to_wechat), dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
        // Waits, idling the main looper, until the most recent dialog of any kind has closed; the
        // images read below are checked only once that has happened.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Bitmap shot = BitmapFactory.decodeFile(CacheUtil.INSTANCE.getFILE_PATH() + "screenshot_image.png");
        Bitmap shared = BitmapFactory.decodeFile(CacheUtil.INSTANCE.getFILE_PATH() + "share_image.png");
        // The screenshot is 440 dp tall, while the shared image spans the screen width and is
        // NewsShareLayout's maximum height.
        assertEquals(ScreenUtil.INSTANCE.dp2px(440), shot.getHeight());
        assertEquals(ScreenUtil.INSTANCE.getScreenWidth(), shared.getWidth());
        assertEquals(NewsShareLayout.Companion.getMaxHeight(), shared.getHeight());
        // The request the shadow caught points the SDK at the share image file, not at the
        // screenshot.
        WXMediaMessage message = ((SendMessageToWX.Req) ShadowWXAPIFactory.sent).message;
        assertEquals(CacheUtil.INSTANCE.getFILE_PATH() + "share_image.png", ((WXImageObject) message.mediaObject).imagePath);
    }

    @Test
    public void plainPageTakesThePageTitleAndReloadsAfterAnErrorOnlyWithANetwork() {
        WebViewActivity activity = openPlainPage();
        AppWebView web = activity.findViewById(R.id.mWebView);
        Toolbar toolbar = activity.findViewById(R.id.mToolBar);
        View reload = activity.findViewById(R.id.mReloadLayout);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Traffic rules");
        assertEquals("Traffic rules", toolbar.getTitle().toString());
        // An empty page title falls back to the app's name.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "");
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle().toString());
        // Even at full progress a page opened with only a url gets no share item.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toolbar.getMenu().findItem(R.id.share));

        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; the error shows the reload layout over
        // the page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertEquals(View.VISIBLE, reload.getVisibility());
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back after the no-network tap.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, tapping the reload layout only shows a toast: the layout stays
        // visible and the web view is not reloaded.
        shadowOf(manager).setActiveNetworkInfo(null);
        reload.performClick();
        assertEquals(activity.getString(R.string.please_check_internet_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(0, shadowOf(web).getReloadInvocations());

        shadowOf(manager).setActiveNetworkInfo(network);
        // With the network back, the same tap hides the layout and reloads the page once.
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void linkTappedInThePageLoadsThereAndBackWalksTheHistoryBeforeClosing() {
        WebViewActivity activity = openPlainPage();
        AppWebView web = activity.findViewById(R.id.mWebView);
        String link = "http://news.service.example/article/1002.html";
        // Robolectric's web view keeps no history of its own: each page it loads is pushed here
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        // Returning true means the activity handles the link itself, and it does so by loading it
        // into the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
        // With two pages in the pushed history, the first back press goes back in the web view and
        // leaves the activity open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second back press leaves the goBack count at 1 and finishes the activity, so once
        // the history has been walked back, back closes the screen.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
