/*
 * Robolectric tests run the News tab's list against StubServer. They cover page contents and row
 * layouts, ad rows at fixed positions, load more, pull to refresh, repeated tab taps, failed
 * loads, recycled video rows and the ad cache in CustomAdFactory. openAds sets an ad config and
 * resets the cache's static fields through reflection. openNews switches to the tab and waits for
 * its first load. assertRows binds every adapter position and checks its holder type, title number
 * and ad text. countAnswers observes the adapter so a test can wait for a given number of list
 * updates.
 */
package com.brivivio.ratecalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.brivivio.bottomnavigationbar.BottomNavigationBar;
import com.brivivio.ratecalculator.adapter.NewsListAdapter;
import com.brivivio.ratecalculator.adapter.NewsListAdapter.AdViewHolder;
import com.brivivio.ratecalculator.adapter.NewsListAdapter.MultiImageViewHolder;
import com.brivivio.ratecalculator.adapter.NewsListAdapter.NewsViewHolder;
import com.brivivio.ratecalculator.adapter.NewsListAdapter.SingleImageViewHolder;
import com.brivivio.ratecalculator.adapter.NewsListAdapter.VideoViewHolder;
import com.brivivio.ratecalculator.factory.CustomAdFactory;
import com.brivivio.ratecalculator.model.AdModel;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.model.NewsListModel;
import com.brivivio.ratecalculator.ui.home.MainActivity;
import com.brivivio.ratecalculator.ui.home.NewsFragment;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.view.CustomAdView;
import com.brivivio.violationquery.R;
import com.brivivio.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The News tab: the server's pages in their row types, ad rows, load more and refresh, the ad cache.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /** Custom ads open every 7 rows (as the server's config) and an empty ad cache. */
    static void openAds() throws Exception {
        // The AdModel's interval is 7, the spacing assertRows expects for ad rows.
        OnlineConfig.INSTANCE.setMOnlineData(new HomeModel(null, null, new AdModel("app", "", "", "post", 7)));
        // The cache lives in static fields that outlast a test, so each is reset: isLoadingAd to
        // false, the listener queue to a new empty list, the others to null.
        for (String name : new String[]{"mCustomAdList", "mAdListener", "isLoadingAd", "mListenerList"}) {
            Field field = CustomAdFactory.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("isLoadingAd") ? false : name.equals("mListenerList") ? new ArrayList<>() : null);
        }
    }

    /** Opens the News tab and waits for its first page. */
    static XRecyclerView openNews(MainActivity activity) {
        ((BottomNavigationBar) activity.findViewById(R.id.mBottomBar)).getChildAt(1).performClick();
        // The spinner stopping marks the arrival of the first page's answer.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.mSwipeRefreshLayout);
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        // The list is reached through the attached NewsFragment, because other layouts use the id
        // mRecyclerView too.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsFragment) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError();
    }

    /**
     * Binds every row as the list does. Rows count the header: news 1001..(1000 + last) without
     * the server's ad 1006 in the layout of their kind (n % 4), an ad at every 7th row.
     */
    private static void assertRows(RecyclerView list, int last) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        Class<?>[] kinds = {VideoViewHolder.class, NewsViewHolder.class, SingleImageViewHolder.class,
                MultiImageViewHolder.class};
        List<CustomAdView> ads = new ArrayList<>();
        int n = 1000;
        // Position 0 is the header and is skipped.
        for (int p = 1; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(row, p);
            // Every 7th position is an ad; every other one advances n, which jumps from 1005 to
            // 1007 because item 1006 is the server's own ad and is not shown. Positions 1 to 5 are
            // 1001 to 1005, position 6 is 1007 (title ending "(7)", 1007 % 4 = 3,
            // MultiImageViewHolder), and 7 is an ad.
            boolean ad = p % 7 == 0;
            if (!ad) {
                n += n == 1005 ? 2 : 1;
            }
            assertEquals("row " + p, ad ? AdViewHolder.class : kinds[n % 4], row.getClass());
            if (ad) {
                ads.add(((AdViewHolder) row).getAdView());
            } else {
                String title = ((NewsViewHolder) row).getTitleView().getText().toString();
                assertTrue(title, title.endsWith("(" + (n - 1000) + ")"));
            }
        }
        // n ends at the last news number shown, so the number of news rows, less the skipped 1006,
        // must match the pages loaded.
        assertEquals(1000 + last, n);
        // Ad views fill only after the main looper runs, so it is idled before their titles are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (CustomAdView ad : ads) {
            assertTrue(adTitle(ad).startsWith("Ad "));
        }
    }

    /** Counts the answers that reach the list: a new list or rows added to it. */
    private static AtomicInteger countAnswers(RecyclerView list) {
        AtomicInteger answers = new AtomicInteger();
        // onChanged counts a replaced list and onItemRangeInserted counts an appended page; other
        // notifications are not counted.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers.incrementAndGet();
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                answers.incrementAndGet();
            }
        });
        return answers;
    }

    private static String adTitle(CustomAdView view) {
        // The first line of the ad view's text is its title.
        return view.getText().toString().split("\n")[0];
    }

    @Test
    public void newsTabShowsTheServersFirstPageInItsRowTypes() throws Exception {
        StubServer.start();
        openAds();
        XRecyclerView list = openNews(AppStartTest.launch());
        NewsViewHolder first = (NewsViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("New compact SUV road test (1)", first.getTitleView().getText().toString());
        assertEquals("Auto Daily", first.getSourceView().getText().toString());
        assertRows(list, 20);
    }

    @Test
    public void loadMoreAppendsPagesWithAdsCarriedOverUntilTheLastAndPullStartsOver() throws Exception {
        StubServer.start();
        openAds();
        XRecyclerView list = openNews(AppStartTest.launch());
        // One header plus 22 rows: 19 news rows (1001 to 1020 without 1006) and ads at 7, 14 and
        // 21.
        assertEquals(1 + 22, list.getAdapter().getItemCount());

        // scrolling to the last row loads the page after the last answer's EndKey
        list.smoothScrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 23);
        // The second page adds 23 rows, news 1021 to 1040 and ads at 28, 35 and 42, so the ad
        // spacing carries on from the first page.
        assertEquals(1 + 22 + 23, list.getAdapter().getItemCount());
        assertRows(list, 40);

        // the last page, then loads past it that leave the list as it was
        list.smoothScrollToPosition(45);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 46);
        // The final page added 6 rows, news 1041 to 1045 and an ad at 49, for 51 rows in all.
        AtomicInteger answers = countAnswers(list);
        for (int k = 1; k <= 2; k++) {
            // Scrolling back first lets the smooth scroll to the end fire load more again.
            list.scrollToPosition(40);
            shadowOf(Looper.getMainLooper()).idle();
            list.smoothScrollToPosition(51);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int answer = k;
            // Each load past the last page sends one notification while the count stays at 51, so
            // no row is added twice.
            TestSupport.waitFor(() -> answers.get() == answer);
            assertEquals(1 + 51, list.getAdapter().getItemCount());
        }
        assertRows(list, 45);

        // pulling down at the top starts over from the first page and the first ad position
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        // A drag from the top of the list, with one down, twenty moves and an up, triggers the
        // refresh gesture.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        // the spinner's animation end (not run by Robolectric) calls the fragment's listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        TestSupport.waitFor(() -> !refresh.isRefreshing());
        // Refresh starts again from page one with the first ad positions, so the rows match the
        // first load.
        assertEquals(1 + 22, list.getAdapter().getItemCount());
        assertRows(list, 20);
    }

    @Test
    public void tabTappedTwiceGetsBothAnswersAndFailedLoadsStopTheirSpinners() throws Exception {
        StubServer.start();
        MainActivity activity = AppStartTest.launch();
        XRecyclerView list = openNews(activity);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        View newsTab = ((BottomNavigationBar) activity.findViewById(R.id.mBottomBar)).getChildAt(1);
        AtomicInteger answers = countAnswers(list);
        // the second refresh starts while the first answer waits for the main thread: both arrive
        newsTab.performClick();
        Thread.sleep(1000);
        newsTab.performClick();
        TestSupport.waitFor(() -> answers.get() == 2);

        // a failed load more gives its page back, and once the server is back it loads again
        newsTab.performClick();
        // A third tap refreshes the list again, so it holds only the first page before the failing
        // load more.
        TestSupport.waitFor(() -> answers.get() == 3);
        NewsFragment fragment = (NewsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        TestSupport.serverUnreachable();
        list.smoothScrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getPage reading 0 again shows the failed request left the page counter where it was.
        TestSupport.waitFor(() -> NewsFragment.getPage(fragment) == 0);
        StubServer.start();
        // Back at the top, so the next smooth scroll reaches the end and fires load more again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.smoothScrollToPosition(22);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 23);

        // a failed refresh stops the spinner
        TestSupport.serverUnreachable();
        newsTab.performClick();
        // The spinner is up right after the tap, before the failure arrives.
        assertTrue(refresh.isRefreshing());
        TestSupport.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void videoRowWithoutLargeImagesDropsThePictureOfItsRecycledRow() {
        Context context = RuntimeEnvironment.getApplication();
        // Two video items: the first with one large image, the second with none.
        ArrayList<NewsListModel> items = new Gson().fromJson("[{\"VideoNews\": 1, \"LargeImagesList\": "
                + "[{\"ImgPath\": \"http://news.service.example/img/1.png\"}]}, {\"VideoNews\": 1}]",
                new TypeToken<ArrayList<NewsListModel>>() {
                }.getType());
        NewsListAdapter adapter = new NewsListAdapter(context, items);
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        // One holder is bound to item 0 and then to item 1, as happens when a row is recycled.
        VideoViewHolder row = (VideoViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // the first item's picture has arrived
        BitmapDrawable picture = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        row.getBigImageView().setImageDrawable(picture);
        adapter.onBindViewHolder(row, 1);
        // Binding the item without images must replace the drawable; otherwise the recycled row
        // would keep showing the first item's picture.
        assertNotSame(picture, row.getBigImageView().getDrawable());
    }

    @Test
    public void adCacheQueuesCallersServesEachAdOnceAndRefills() throws Exception {
        openAds();
        Context context = RuntimeEnvironment.getApplication();
        // Seven views: two wait for the first batch, three are served from the cache, and two more
        // check the refill.
        CustomAdView[] views = new CustomAdView[7];
        for (int k = 0; k < views.length; k++) {
            views[k] = new CustomAdView(context, null);
        }
        // nothing cached: both callers wait for one batch
        views[0].loadAd();
        views[1].loadAd();
        // Nothing shows until the main looper delivers the batch.
        assertEquals("", views[0].getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad 1", adTitle(views[0]));
        assertEquals("Ad 2", adTitle(views[1]));

        // served from the cache at once, each ad once; one left starts a refill behind it
        for (int k = 2; k <= 4; k++) {
            views[k].loadAd();
            assertEquals("Ad " + (k + 1), adTitle(views[k]));
        }
        // Idling lets the refill that started after Ad 5 complete.
        shadowOf(Looper.getMainLooper()).idle();
        views[5].loadAd();
        views[6].loadAd();
        assertEquals("Ad 6", adTitle(views[5]));
        // Views 0 to 5 received Ad 1 to Ad 6 and the refill begins again at Ad 1, so each batch
        // holds six ads.
        assertEquals("Ad 1", adTitle(views[6]));
    }
}
