/*
 * Robolectric tests of the app's start with native graphics, each starting StubServer first. The
 * first test clicks through the four bottom tabs and checks each page, title and label fit, then
 * saves a picture of the home screen. The second checks that tapping the selected news tab again
 * refreshes it. The third checks that the config saved during a start is what the next start reads
 * back.
 */
package com.brivivio.ratecalculator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brivivio.bottomnavigationbar.BottomNavigationBar;
import com.brivivio.ratecalculator.ui.home.MainActivity;
import com.brivivio.ratecalculator.util.AdUtil;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.util.PreferenceUtil;
import com.brivivio.ratecalculator.view.NoScrollViewPager;
import com.brivivio.violationquery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher intent opens MainActivity, as Android does. The README's start command
 * runs this class and leaves the home screen in target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Resolves the launcher intent as the system would and fails unless it names MainActivity. It
     * then drives the activity through create, start and resume until it is visible.
     */
    static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.mTitleTextView)).getText().toString();
    }

    @Test
    public void launcherShowsFourTabsAndEachTabItsPageAndTitle() throws Exception {
        StubServer.start();
        MainActivity activity = launch();
        BottomNavigationBar bar = activity.findViewById(R.id.mBottomBar);
        NoScrollViewPager pager = activity.findViewById(R.id.mViewPager);
        assertEquals(4, bar.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.app_name), title(activity));

        String[] titles = {activity.getString(R.string.app_name), activity.getString(R.string.tab_news),
                activity.getString(R.string.tab_discover), activity.getString(R.string.tab_more)};
        // Tab 0 comes last so that returning to the first tab is checked too. titles is indexed by
        // tab position.
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(titles[tab], title(activity));
            // the tab's icon and all lines of its label fit in the bar
            TextView label = (TextView) bar.getChildAt(tab);
            // getCompoundPaddingTop includes the top compound drawable, so the icon, the paddings
            // and the full height of the text layout are summed against the label's height.
            assertTrue(titles[tab], label.getCompoundPaddingTop() + label.getLayout().getHeight()
                    + label.getCompoundPaddingBottom() <= label.getHeight());
        }

        // the config and the first news page arrive from the server, then the screen is drawn
        TestSupport.waitFor(() -> !PreferenceUtil.INSTANCE.getString("online_config_key").isEmpty());
        // The decor view is drawn at its laid-out size. Native graphics mode is what gives the
        // bitmap real pixels.
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void reselectingNewsRefreshesIt() {
        StubServer.start();
        MainActivity activity = launch();
        BottomNavigationBar bar = activity.findViewById(R.id.mBottomBar);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.mSwipeRefreshLayout);
        bar.getChildAt(1).performClick();
        // The first click starts loading the news. Waiting for it to finish makes the second click
        // a reselection of an idle tab.
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        bar.getChildAt(1).performClick();
        // Checked straight after the click, before any wait, so the refresh has to start at once.
        assertTrue(refresh.isRefreshing());
        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void startSavesTheServerConfigThatTheNextStartLoads() {
        StubServer.start();
        // Clearing the in-memory config means the later reads can come only from what was saved to
        // preferences.
        OnlineConfig.INSTANCE.setMOnlineData(null);
        launch();
        TestSupport.waitFor(() -> !PreferenceUtil.INSTANCE.getString("online_config_key").isEmpty());

        // the next start: only what was saved
        OnlineConfig.INSTANCE.setMOnlineData(null);
        // Rebuilds the config from the saved preference string, as RateApplication does at start.
        OnlineConfig.INSTANCE.formatOnlineData();
        assertEquals("2000000002", OnlineConfig.INSTANCE.getMOnlineData().getAdModel().getBannerId());
        assertEquals("wx5a0c7f2e91d3b846", AdUtil.INSTANCE.getAppId());
        assertTrue(AdUtil.INSTANCE.isPostCustomAdOpen());
    }
}
