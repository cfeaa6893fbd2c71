/*
 * Robolectric tests open the Discover and More tabs of a launched MainActivity. The config is set
 * directly on OnlineConfig while the server is unreachable. The tests then drive the web view
 * callbacks, the share dialog and the market link, and also check RateTableActivity on its own.
 * ShadowWXApi replaces WXAPIFactory, so sharing ends in a proxy that records the request in a
 * static field; share() clears that field before each use and reads it afterwards.
 */
package com.brivivio.ratecalculator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivivio.bottomnavigationbar.BottomNavigationBar;
import com.brivivio.ratecalculator.model.Discover;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.model.Share;
import com.brivivio.ratecalculator.ui.WebViewActivity;
import com.brivivio.ratecalculator.ui.detail.RateTableActivity;
import com.brivivio.ratecalculator.ui.home.DiscoverFragment;
import com.brivivio.ratecalculator.ui.home.MainActivity;
import com.brivivio.ratecalculator.ui.home.MoreFragment;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.violationquery.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Proxy;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover and More tabs of the launched app, and the rate table screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiscoverMoreTest.ShadowWXApi.class)
public class DiscoverMoreTest {

    /** Hands the app an IWXAPI that records the request; no WeChat app is installed here. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXApi {
        /**
         * Last request passed to sendReq. It is static because the app creates the proxy and the
         * test has no handle on that instance.
         */
        static SendMessageToWX.Req sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean check) {
            // A dynamic proxy over IWXAPI that answers true to every call, so the app's boolean
            // checks pass, and only sendReq is recorded.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("sendReq")) {
                            sent = (SendMessageToWX.Req) args[0];
                        }
                        return true;
                    });
        }
    }

    /**
     * The share link set in the configs; the share test checks that it reaches the SDK unchanged.
     */
    private static final String LINK = "http://share.example/app";

    @After
    public void restartServer() {
        StubServer.start();
    }

    /** Starts the app with the given config (the server's can't replace it) and opens the tab. */
    private static <T extends Fragment> T openTab(HomeModel config, int tab, Class<T> type) throws IOException {
        TestSupport.serverUnreachable();
        OnlineConfig.INSTANCE.setMOnlineData(config);
        MainActivity activity = AppStartTest.launch();
        ((BottomNavigationBar) activity.findViewById(R.id.mBottomBar)).getChildAt(tab).performClick();
        // The fragment is found by type among those attached; the AssertionError names the type
        // when the tab added none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void discoverLoadsTheConfigUrlAndOpensLinksInWebViewActivity() throws IOException {
        DiscoverFragment discover = openTab(new HomeModel(new Discover("http://discover.example/"), null, null), 2, DiscoverFragment.class);
        WebView web = discover.getView().findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        // The config's discover URL is the first page the web view loads.
        assertEquals("http://discover.example/", shadow.getLastLoadedUrl());

        View progress = discover.getView().findViewById(R.id.mProgressBar);
        // Progress below 100 keeps the bar visible, and 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // Returning true keeps the web view from navigating; the link goes to WebViewActivity
        // under the url_tag extra instead.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://discover.example/a"));
        Intent next = shadowOf(discover.getActivity()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://discover.example/a", next.getStringExtra("url_tag"));
    }

    @Test
    public void discoverFallsBackToItsUrlAndReloadsAfterAnErrorOnlyWithANetwork() throws IOException {
        DiscoverFragment discover = openTab(new HomeModel(new Discover(null), null, null), 2, DiscoverFragment.class);
        View root = discover.getView();
        WebView web = root.findViewById(R.id.mWebView);
        View progress = root.findViewById(R.id.mProgressBar);
        View reload = root.findViewById(R.id.mReloadLayout);
        ShadowWebView shadow = shadowOf(web);
        // With a null URL in the config, the fragment loads its own fallback address.
        assertEquals("http://m.portal.example/Generalize/find/?client=android&appname=weizhangcx", shadow.getLastLoadedUrl());

        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // An error after the page reached 100 hides the web view and shows the reload layout.
        shadow.getWebViewClient().onReceivedError(web, -2, "failed", shadow.getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, reload.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) discover.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline attempt.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, a reload tap only shows the connection toast: the reload layout stays and
        // reload is never called.
        reload.performClick();
        assertEquals(discover.getString(R.string.please_check_internet_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(0, shadow.getReloadInvocations());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, one tap reloads once, shows the progress bar and hides the reload
        // layout. The web view is visible again only after onPageFinished.
        reload.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.GONE, reload.getVisibility());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
    }

    /** Chooses WeChat in the share dialog and returns what reached the SDK. */
    private static SendMessageToWX.Req share(View shareEntry) {
        // Cleared first, so a share that never reaches sendReq returns null instead of an earlier
        // request.
        ShadowWXApi.sent = null;
        shareEntry.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share dialog is taken as the WeChat choice.
        shadowOf(dialog).clickOnItem(0);
        return ShadowWXApi.sent;
    }

    private static Intent market(MoreFragment more) {
        // Market details URI for this package; the tests either register a resolver for it or
        // leave none.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + more.getContext().getPackageName()));
    }

    @Test
    public void moreSharesTheConfigLinkToWeChatAndOpensTheMarket() throws IOException {
        MoreFragment more = openTab(new HomeModel(null, new Share("Title", "Desc", LINK), null), 3, MoreFragment.class);
        View root = more.getView();
        assertEquals("1.1", ((TextView) root.findViewById(R.id.mVersionTextView)).getText().toString());
        View shareEntry = root.findViewById(R.id.mShareLayout);
        assertEquals(View.VISIBLE, shareEntry.getVisibility());
        SendMessageToWX.Req req = share(shareEntry);
        // The request carries the config link as a web page object, with the config's title and
        // description.
        assertEquals(LINK, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("Title", req.message.title);
        assertEquals("Desc", req.message.description);

        // With checkActivities(true), starting an intent that nothing resolves fails, so the
        // market intent gets a ResolveInfo first.
        shadowOf(more.getActivity().getApplication()).checkActivities(true);
        shadowOf(more.getContext().getPackageManager()).addResolveInfoForIntent(market(more), new ResolveInfo());
        root.findViewById(R.id.mScoreLayout).performClick();
        Intent next = shadowOf(more.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(market(more).getData(), next.getData());
    }

    @Test
    public void moreFallsBackToAppTextsHidesShareWithoutLinkAndToastsWithoutMarket() throws IOException {
        // An empty title and a null description fall back to app_name and share_an_application.
        MoreFragment more = openTab(new HomeModel(null, new Share("", null, LINK), null), 3, MoreFragment.class);
        SendMessageToWX.Req req = share(more.getView().findViewById(R.id.mShareLayout));
        assertEquals(more.getString(R.string.app_name), req.message.title);
        assertEquals(more.getString(R.string.share_an_application), req.message.description);

        shadowOf(more.getActivity().getApplication()).checkActivities(true);
        // No resolver is registered this time, so the tap starts nothing and shows
        // do_not_install_market instead.
        more.getView().findViewById(R.id.mScoreLayout).performClick();
        assertNull(shadowOf(more.getActivity()).getNextStartedActivity());
        assertEquals(more.getString(R.string.do_not_install_market), ShadowToast.getTextOfLatestToast());

        // A null config and a share with an empty link both hide the share entry.
        for (HomeModel config : new HomeModel[]{null, new HomeModel(null, new Share("Title", "Desc", ""), null)}) {
            more = openTab(config, 3, MoreFragment.class);
            assertEquals(View.GONE, more.getView().findViewById(R.id.mShareLayout).getVisibility());
        }
    }

    @Test
    public void rateTableOpensWithBackArrowAndTitleOverItsTable() {
        RateTableActivity activity = Robolectric.buildActivity(RateTableActivity.class).setup().get();
        Toolbar bar = activity.findViewById(R.id.mToolBar);
        assertEquals(activity.getString(R.string.recent_rate_data), bar.getTitle().toString());
        assertNotNull(bar.getNavigationIcon());
        // The table is the second child of the toolbar's parent and holds 5 rows.
        assertEquals(5, ((TableLayout) ((ViewGroup) bar.getParent()).getChildAt(1)).getChildCount());
        // The navigation arrow is an ImageButton child of the toolbar; clicking it must finish the
        // activity.
        for (int k = 0; k < bar.getChildCount(); k++) {
            if (bar.getChildAt(k) instanceof ImageButton) {
                bar.getChildAt(k).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
