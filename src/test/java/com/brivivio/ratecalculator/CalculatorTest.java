/*
 * Robolectric tests drive the query form inside mCalculatorLayout of the launched MainActivity,
 * and the ResultActivity it starts. Small helpers find views within that layout, open the province
 * picker, read the engine and frame hints, tap query and wait for the next started activity. Each
 * test pairs them with StubServer.start or TestSupport.serverUnreachable to choose whether the
 * server answers. The activity field is reassigned at each launch, so the helpers act on the
 * newest screen. The @After hook starts the server again so the next test begins with it up.
 */
package com.brivivio.ratecalculator;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivivio.ratecalculator.model.AdModel;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.ui.ResultActivity;
import com.brivivio.ratecalculator.ui.home.CalculatorFragment;
import com.brivivio.ratecalculator.ui.home.MainActivity;
import com.brivivio.ratecalculator.util.AppUtil;
import com.brivivio.ratecalculator.util.CacheUtil;
import com.brivivio.ratecalculator.util.OnlineConfig;
import com.brivivio.ratecalculator.util.ScreenUtil;
import com.brivivio.ratecalculator.util.SignUtil;
import com.brivivio.violationquery.R;
import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The violation query tab (CalculatorFragment) of the launcher activity, and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * The most recently launched home screen; every view helper searches it, so a test must assign
     * it before calling them.
     */
    private MainActivity activity;

    /**
     * Runs after every test, including those that left the server unreachable, so the following
     * test starts with it answering.
     */
    @After
    public void restartServer() {
        StubServer.start();
    }

    /**
     * Looks the id up only inside mCalculatorLayout, so an id such as mRecyclerView that other
     * layouts also use resolves to this form's view. The generic return lets callers assign to any
     * View subtype without a cast.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(R.id.mCalculatorLayout).findViewById(id);
    }

    /**
     * Each input row wraps a child with the shared id mInputEditText, so the row's own id decides
     * which text field is returned.
     */
    private EditText field(int inputLayoutId) {
        return view(inputLayoutId).findViewById(R.id.mInputEditText);
    }

    /** Picks the province at index in the picker dialog; returns the dialog's items. */
    private String pickProvince(int index) {
        // The items are read before an item is clicked, so the returned list is the choice as
        // offered in the dialog.
        view(R.id.mProvinceTextView).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        String items = Arrays.toString(picker.getItems());
        picker.clickOnItem(index);
        return items;
    }

    private String hints() {
        // Renders the hints as "engine | frame", with "-" for a row that is not visible, so one
        // string shows both which rows the chosen city needs and what each asks for. A hidden
        // engine row and a visible frame row give "- | Enter the last 6 characters of the frame
        // number".
        View engine = view(R.id.mMachineLayout), frame = view(R.id.mCarFrameLayout);
        return (engine.getVisibility() == View.VISIBLE ? field(R.id.mMachineInputLayout).getHint() : "-") + " | "
                + (frame.getVisibility() == View.VISIBLE ? field(R.id.mCarFrameInputLayout).getHint() : "-");
    }

    private void query() {
        view(R.id.mQueryButton).performClick();
    }

    private Intent awaitResultScreen() {
        // Polls until the query has started an activity, then checks the progress bar is already
        // gone. getNextStartedActivity consumes the intent, so a second call waits for a new one.
        TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(View.GONE, view(R.id.mQueryProgressBar).getVisibility());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        // Any view that is not VISIBLE reads as "-", which tells a hidden view apart from one
        // showing empty text.
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    /** The stand-in server stopped and the proxy pointed at a closed loopback port. */
    @Test
    public void plateQueryFromTheLauncherShowsTheViolations() throws Exception {
        StubServer.start();
        // Province 1 is picked; the typed pieces show the field uppercasing "a" and dropping "-"
        // as they are appended, ending at A12345.
        activity = AppStartTest.launch();
        pickProvince(1);
        EditText plate = field(R.id.mCarNumberInputLayout);
        for (String typed : new String[]{"a", "-", "1", "2345"}) {
            plate.getText().append(typed);
        }
        assertEquals("A12345", plate.getText().toString());
        field(R.id.mMachineInputLayout).setText("123456");
        view(R.id.mBigCarTextView).performClick();
        // Seconds are read before the tap; the signing may happen one second later, so the check
        // below accepts both ts and ts + 1.
        long ts = System.currentTimeMillis() / 1000;
        query();
        assertEquals(View.VISIBLE, view(R.id.mQueryProgressBar).getVisibility());
        // The expected parameters appear in name order, chassisNo, city, engineNo, lpn, lpt, ts,
        // joined as key=value pairs with the plate value percent-encoded. chassisNo is empty
        // because no frame number was entered.
        String signed = "chassisNo=&city=GZ&engineNo=123456&lpn=%E7%B2%A4A12345&lpt=01&ts=";
        // The token the app stored when it sent the request must equal getToken of one of the two
        // candidate strings.
        assertTrue(Arrays.asList(AppUtil.INSTANCE.getToken(signed + ts), AppUtil.INSTANCE.getToken(signed + (ts + 1)))
                .contains(SignUtil.INSTANCE.getAPP_TOKEN()));

        // Builds the results screen from the started intent itself, so it shows exactly the data
        // the query handed over.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, awaitResultScreen()).setup().get();
        RecyclerView list = result.findViewById(R.id.mRecyclerView);
        // Two violation rows. The first shows the count and points; the second hides both, so they
        // read as "-".
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Violations: 2", text(first, R.id.mQueryNumberTextView));
        assertEquals("Time: 2019-03-12 08:30:00", text(first, R.id.mTimeTextView));
        assertEquals("Place: Tianhe Road and Tiyu West Road", text(first, R.id.mAreaTextView));
        assertEquals("Running a red light", text(first, R.id.mDetailTextView));
        assertEquals("Fine: 200", text(first, R.id.mMoneyTextView));
        assertEquals("Points: 6", text(first, R.id.mScoreTextView));
        assertEquals("Status: Not handled", text(first, R.id.mStatusTextView));
        assertEquals("-", text(second, R.id.mQueryNumberTextView));
        assertEquals("-", text(second, R.id.mScoreTextView));
        assertEquals("Status: Handled", text(second, R.id.mStatusTextView));

        // the second tap's query starts while the first answer waits for the main thread: both arrive
        query();
        Thread.sleep(1000);
        query();
        // Each awaitResultScreen consumes one started intent, so both taps must have opened a
        // results screen.
        awaitResultScreen();
        awaitResultScreen();
    }

    @Test
    public void emptyResultShowsTheNoRecordImageOnWhite() {
        // An empty list under data_key is the case with no violations.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("data_key", new ArrayList<>());
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.mNoRecordImageView).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.mRecyclerView).getVisibility());
        // The layout background is read as a ColorDrawable and compared by colour value with the
        // white resource.
        assertEquals(result.getResources().getColor(R.color.white),
                ((ColorDrawable) result.findViewById(R.id.mResultLayout).getBackground()).getColor());
    }

    @Test
    public void provincesComeFromAssetsThenServerThenCacheAndThePlatePicksTheCity() throws Exception {
        TestSupport.serverUnreachable();
        activity = AppStartTest.launch();
        // With no server answer and nothing cached, the picker shows the bundled list. Before any
        // plate letter, both rows ask for the last 6 characters; plate "b" turns the engine hint
        // into the whole number.
        assertEquals("[京, 粤, 浙]", pickProvince(1));
        assertEquals("Enter the last 6 characters of the engine number | Enter the last 6 characters of the frame number", hints());
        field(R.id.mCarNumberInputLayout).setText("b");
        assertEquals("Enter the whole engine number | Enter the last 6 characters of the frame number", hints());

        StubServer.start();
        activity = AppStartTest.launch();
        // Waits until the server's city data is cached; the picker then lists the server's
        // provinces, whose third entry differs.
        TestSupport.waitFor(() -> !TextUtils.isEmpty(CacheUtil.INSTANCE.readCityData()));
        assertEquals("[京, 粤, 沪]", pickProvince(1));
        EditText plate = field(R.id.mCarNumberInputLayout);
        plate.setText("b");
        // Within the province each plate letter selects a city with its own rules. "b" needs only
        // the frame, "A" the last 6 engine characters, "E" the last 4, and province 0 with "N" the
        // whole engine number.
        assertEquals("- | Enter the last 6 characters of the frame number", hints());
        plate.setText("A1");
        assertEquals("Enter the last 6 characters of the engine number | -", hints());
        plate.setText("E1");
        assertEquals("Enter the last 4 characters of the engine number | -", hints());
        pickProvince(0);
        plate.setText("N1");
        assertEquals("Enter the whole engine number | -", hints());

        TestSupport.serverUnreachable();
        activity = AppStartTest.launch();
        // The server is unreachable again, yet the picker keeps the server's list, now read from
        // the cache filled above.
        assertEquals("[京, 粤, 沪]", pickProvince(2));
        assertEquals("Enter the last 4 characters of the engine number | Enter the whole frame number", hints());
    }

    @Test
    public void eachCheckShowsItsToastAndOnlyAnOpenCityIsQueried() {
        StubServer.start();
        activity = AppStartTest.launch();
        TestSupport.waitFor(() -> !TextUtils.isEmpty(CacheUtil.INSTANCE.readCityData()));
        pickProvince(1);
        EditText plate = field(R.id.mCarNumberInputLayout);
        // Each case holds plate, engine, frame and the expected toast: an empty plate, an A plate
        // without an engine number, a B plate without a frame number, and an E plate whose city is
        // not yet open.
        String[][] cases = {{"", "", "", "Enter the plate number"}, {"A12345", "", "", "Enter the engine number"},
                {"B12345", "", "", "Enter the frame number"}, {"E12345", "1234", "", "This city is not open yet"}};
        for (String[] c : cases) {
            plate.setText(c[0]);
            field(R.id.mMachineInputLayout).setText(c[1]);
            query();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A form rejected before sending leaves the progress bar hidden.
            assertEquals(View.GONE, view(R.id.mQueryProgressBar).getVisibility());
        }
        // no city of the province has the letter C: the server knows no such city
        plate.setText("C12345");
        query();
        // This plate passes the local checks, so the request is sent, and its toast appears only
        // after the answer hides the bar again.
        assertEquals(View.VISIBLE, view(R.id.mQueryProgressBar).getVisibility());
        TestSupport.waitFor(() -> view(R.id.mQueryProgressBar).getVisibility() == View.GONE);
        assertEquals("City not supported", ShadowToast.getTextOfLatestToast());

        // Without an active network the check fails before any request, so the bar stays hidden
        // and no results screen starts.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        plate.setText("A12345");
        query();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.mQueryProgressBar).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void queriedCarsAreSavedUpdatedInPlaceAndRestored() throws Exception {
        StubServer.start();
        // Built from the launch intent through its own controller, so the test can pause, resume
        // and destroy this same activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = home.get();
        pickProvince(1);
        // Each query is plate, engine, frame and the expected history strip, where "*" marks the
        // selected car. A new plate is appended and selected. Querying A12345 again with engine
        // 111111 selects it in its first place instead of adding a second entry.
        String[][] queries = {{"A12345", "123456", "", "粤A12345*"}, {"B12345", "", "654321", "粤A12345 粤B12345*"},
                {"A12345", "111111", "", "粤A12345* 粤B12345"}};
        for (String[] q : queries) {
            field(R.id.mCarNumberInputLayout).setText(q[0]);
            field(R.id.mMachineInputLayout).setText(q[1]);
            field(R.id.mCarFrameInputLayout).setText(q[2]);
            query();
            awaitResultScreen();
            // The strip is read after the results screen opened and the home screen went through a
            // pause and resume.
            home.pause().resume();
            assertEquals(q[3], historyRow());
        }
        RecyclerView row = view(R.id.mRecyclerView);
        // Tapping the second entry fills the form from that saved car, including its frame number
        // 654321, and selects it.
        row.getChildAt(1).performClick();
        assertEquals("B12345", field(R.id.mCarNumberInputLayout).getText().toString());
        assertEquals("654321", field(R.id.mCarFrameInputLayout).getText().toString());
        assertEquals("粤A12345 粤B12345*", historyRow());

        // leaving the app while a query runs: its answer reaches no destroyed view
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // RxJava errors that cannot be delivered are captured here instead of thrown, so a late
        // answer that touches destroyed views would show up as a captured crash.
        RxJavaPlugins.setErrorHandler(crash::set);
        query();
        home.pause().stop().destroy();
        // The sleep lets the request finish after the destroy, and the idle runs whatever it
        // posted to the main thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // The default handler is restored before the assertion so later tests are unaffected.
        RxJavaPlugins.reset();
        assertNull(crash.get());

        // A fresh launch restores the history and refills the form from the selected car,
        // including its updated engine number 111111.
        activity = AppStartTest.launch();
        assertEquals("粤A12345* 粤B12345", historyRow());
        assertEquals("粤", ((TextView) view(R.id.mProvinceTextView)).getText().toString());
        assertEquals("A12345", field(R.id.mCarNumberInputLayout).getText().toString());
        assertEquals("111111", field(R.id.mMachineInputLayout).getText().toString());
    }

    private String historyRow() {
        RecyclerView row = view(R.id.mRecyclerView);
        // Idles the main looper for 100 ms so pending list updates are laid out, then joins each
        // entry's text, adding "*" to the selected one. A hidden list reads as "hidden" whatever
        // its children hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StringBuilder cars = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView car = (TextView) row.getChildAt(i);
            cars.append(' ').append(car.getText()).append(car.isSelected() ? "*" : "");
        }
        return row.getVisibility() == View.VISIBLE ? cars.toString().trim() : "hidden";
    }

    @Test
    public void keyboardShrinkOverAThirdOfTheWidthHidesBarAndBanner() {
        StubServer.start();
        // A config with a banner ad, so the banner container becomes visible before the layout
        // changes are fed in.
        OnlineConfig.INSTANCE.setMOnlineData(new HomeModel(null, null, new AdModel("app", null, "banner", null, 7)));
        activity = AppStartTest.launch();
        View banner = view(R.id.mBannerAdContainer), bar = activity.findViewById(R.id.mBottomBar);
        TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(((ViewGroup) banner).getChildAt(0) instanceof BannerView);
        CalculatorFragment fragment = (CalculatorFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The limit is a third of the real screen width. A shown bar keeps its measured height,
        // and a shown banner is 50 dp tall.
        int third = ScreenUtil.INSTANCE.getScreenWidth() / 3, barHeight = bar.getHeight(), bannerHeight = ScreenUtil.INSTANCE.dp2px(50);
        // Each change is old bottom, new bottom, expected bar height and expected banner height. A
        // shrink of exactly a third keeps both shown, and a shrink of a third plus one hides both.
        // Growing by a third keeps them hidden, as does a change from an old bottom of 0. Growing
        // by a third plus one shows them again.
        int[][] changes = {{1000, 1000 - third, barHeight, bannerHeight}, {1000, 999 - third, 0, 0},
                {1000 - third, 1000, 0, 0}, {0, 1000, 0, 0}, {999 - third, 1000, barHeight, bannerHeight}};
        for (int[] c : changes) {
            // onLayoutChange is called directly. Only its new bottom (fifth argument, c[1]) and
            // old bottom (last argument, c[0]) vary.
            fragment.onLayoutChange(banner, 0, 0, 0, c[1], 0, 0, 0, c[0]);
            assertEquals(c[2], bar.getLayoutParams().height);
            assertEquals(c[3], banner.getLayoutParams().height);
        }
    }
}
