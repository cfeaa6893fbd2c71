/*
 * Runs the presenters and the API service against StubServer under Robolectric, keeping what the
 * views receive in the test's own fields. The first test checks that two overlapping rate requests
 * both reach the view, the second that a bad sign comes back as an error body from the server, and
 * the third that a refused connection reaches the view's onError. The first two tests start the
 * server themselves, the third stops it through TestSupport.serverUnreachable, and the @After
 * method starts it again after every test.
 */
package com.brivivio.ratecalculator;

import android.content.Context;

import com.brivivio.ratecalculator.api.ToolsApi;
import com.brivivio.ratecalculator.base.Base;
import com.brivivio.ratecalculator.model.HomeModel;
import com.brivivio.ratecalculator.model.RateResult;
import com.brivivio.ratecalculator.mvp.HomeContract;
import com.brivivio.ratecalculator.mvp.HomePresenter;
import com.brivivio.ratecalculator.mvp.RateContract;
import com.brivivio.ratecalculator.mvp.RatePresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Exchange rates through RatePresenter, and the error paths of the presenters.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPresenterTest {

    /**
     * Written by the view callbacks and polled by TestSupport.waitFor; JUnit builds a fresh test
     * object for each test method, so they start as null and 0 in every test.
     */
    private List<RateResult> rates;
    private int answers;
    private Throwable error;

    /**
     * Supplies the callbacks the inner View classes don't write themselves: errors go to the error
     * field, the context is the Robolectric application, and the progress calls do nothing.
     */
    private abstract class RecordingView {
        public void onError(Throwable e) {
            error = e;
        }

        public Context getMyContext() {
            return RuntimeEnvironment.getApplication();
        }

        public void showProgress() {
        }

        public void dismissProgress() {
        }
    }

    @After
    public void restartServer() {
        // Runs after every test, including the one that stopped the server, so that test leaves
        // the server started for the next one.
        StubServer.start();
    }

    @Test
    public void rateDataFromTheServerReachesTheView() throws Exception {
        StubServer.start();
        RatePresenter presenter = new RatePresenter();
        class View extends RecordingView implements RateContract.View {
            @Override
            public void setRateData(List<RateResult> rateData) {
                rates = rateData;
                answers++;
            }
        }
        presenter.attachView(new View());
        // the second request starts while the first answer waits for the main thread: both arrive
        presenter.getRateData();
        // No looper is idled before waitFor, so the first answer can't be delivered before the
        // second call starts.
        Thread.sleep(1000);
        presenter.getRateData();
        // waitFor idles the main looper until both deliveries have run; rates then holds the list
        // from the later one.
        TestSupport.waitFor(() -> answers == 2);
        assertEquals(8, rates.size());
        assertEquals("CNY", rates.get(1).getCode());
        assertEquals(6.8935f, rates.get(1).getExchangeRate(), 0.0001f);
    }

    @Test
    public void wrongSignGetsTheServerMessage() {
        StubServer.start();
        // Calls the service directly rather than through a presenter; blockingFirst waits on the
        // test thread for the first emission, so no looper idling is needed here.
        Base<List<RateResult>> base = ToolsApi.Companion.getInstance().getService()
                .getRateList("1558000000", "0123456789abcdef0123456789abcdef", RatePresenter.IS_VIP).blockingFirst();
        // The server answers a wrong sign with a normal body carrying code "1" and its message,
        // not with a failed request, so the failure shows only in these fields.
        assertEquals("1", base.getCode());
        assertEquals("Invalid sign", base.getMessage());
        assertNull(base.getResult());
    }

    @Test
    public void unreachableServerReachesTheViewAsError() throws Exception {
        // Stops the server and sends http through a proxy at a loopback port that was already
        // closed, so the connection is refused.
        TestSupport.serverUnreachable();
        HomePresenter presenter = new HomePresenter();
        class View extends RecordingView implements HomeContract.View {
            @Override
            public void setConfigData(HomeModel configData) {
            }
        }
        presenter.attachView(new View());
        presenter.getConfigData();
        TestSupport.waitFor(() -> error != null);
        // The exact class is compared, so a subclass of ConnectException would not match.
        assertEquals(java.net.ConnectException.class, error.getClass());
    }
}
