/*
 * Requests a city list and violation lookups from the tools service and routes each response to
 * the attached view. Both methods put a seconds-based timestamp into a parameter map and pass it
 * to SignUtil.createToken. They then issue the call with device identifiers, platform, OS release
 * and that same timestamp. onNext judges each response: good data goes to a view setter, and a
 * failed envelope becomes a toast or an onError call.
 */
package com.brivivio.ratecalculator.mvp;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.brivivio.ratecalculator.RateApplication;
import com.brivivio.ratecalculator.api.ToolsApi;
import com.brivivio.ratecalculator.base.Base;
import com.brivivio.ratecalculator.base.RxPresenter;
import com.brivivio.ratecalculator.enumeration.QueryResultEnum;
import com.brivivio.ratecalculator.model.violation.QueryModel;
import com.brivivio.ratecalculator.model.violation.ViolationModel;
import com.brivivio.ratecalculator.util.DeviceUtil;
import com.brivivio.ratecalculator.util.SignUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Each request subscribes on Schedulers.io() and delivers on the main thread, so view methods run
 * there. getMView() may return null, and the response is then dropped.
 */
public final class CalculatorPresenter extends RxPresenter<CalculatorContract.View> implements CalculatorContract.Presenter {
    /**
     * Set by getCityList's onSubscribe; a later call replaces it.
     */
    private Disposable mDisposable;
    /**
     * Holds the most recent query's subscription for addDisposable; each query's observer also
     * keeps its own copy.
     */
    private Disposable mQueryDisposable;

    /**
     * get city list
     */
    public final void getCityList() {
        // Whole seconds since the epoch: 1,700,000,000,999 ms becomes 1,700,000,000, and that
        // value goes both into the map and into the request.
        long time = (System.currentTimeMillis() / 1000);
        SignUtil signUtil = SignUtil.INSTANCE;
        HashMap<String, String> map = new HashMap<>();
        map.put("ts", String.valueOf(time));
        signUtil.createToken(map);
        ToolsApi.Companion.getInstance().getService().getCityList(DeviceUtil.INSTANCE.getDeviceId(RateApplication.Companion.getInstance()),
                DeviceUtil.INSTANCE.getAndroidId(RateApplication.Companion.getInstance()), DeviceUtil.INSTANCE.getMacAddress(RateApplication.Companion.getInstance()),
                "android", Build.VERSION.RELEASE, "1.1", time).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Base<ViolationModel>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        CalculatorContract.View mView = getMView();
                        if (mView != null) {
                            mView.onError(e);
                        }
                    }

                    @Override
                    public void onNext(Base<ViolationModel> base) {
                        // Only a non-null result counts as success here; the response code is not
                        // checked, unlike in queryViolation.
                        if (base.getResult() != null) {
                            CalculatorContract.View mView = getMView();
                            if (mView != null) {
                                mView.setCityList(base);
                            }
                        } else {
                            CalculatorContract.View mView = getMView();
                            if (mView != null) {
                                // A missing view or context silently drops the server message.
                                Context context = mView.getMyContext();
                                if (context != null) {
                                    Toast.makeText(context, base.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // subscribeOn delivers onSubscribe on the calling thread inside
                        // subscribe() before switching to io(), so mDisposable is set before
                        // addDisposable reads it.
                        mDisposable = d;
                    }
                });
        addDisposable(mDisposable);
    }

    /**
     * query
     */
    public final void queryViolation(final String cityCode, final String carNumber, final String carType, final String engineNo, final String chassisNo) {
        try {
            long time = (System.currentTimeMillis() / 1000);
            HashMap<String, String> map = new HashMap<>();
            map.put("city", cityCode);
            // Only the plate is URL-encoded, using UTF-8, before going into the map; the request
            // itself receives carNumber unchanged.
            map.put("lpn", URLEncoder.encode(carNumber, "utf-8"));
            map.put("lpt", carType);
            map.put("engineNo", engineNo);
            map.put("chassisNo", chassisNo);
            map.put("ts", String.valueOf(time));
            SignUtil.INSTANCE.createToken(map);
            ToolsApi.Companion.getInstance().getService().queryViolation(cityCode, carNumber, carType, engineNo, chassisNo, DeviceUtil.INSTANCE.getDeviceId(RateApplication.Companion.getInstance()),
                    DeviceUtil.INSTANCE.getAndroidId(RateApplication.Companion.getInstance()), DeviceUtil.INSTANCE.getMacAddress(RateApplication.Companion.getInstance()),
                    "android", Build.VERSION.RELEASE, "1.1", time).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Base<QueryModel>>() {
                        // This query's own subscription; mQueryDisposable moves on to a later query.
                        private Disposable disposable;

                        @Override
                        public void onComplete() {
                            // Disposes only this query's subscription, leaving any newer query
                            // recorded in mQueryDisposable alone.
                            if (disposable != null) disposable.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (disposable != null) disposable.dispose();
                            CalculatorContract.View mView = getMView();
                            if (mView != null) {
                                mView.onError(e);
                            }
                        }

                        @Override
                        public void onNext(Base<QueryModel> base) {
                            QueryModel result = base.getResult();
                            // Success needs both the enum's success code and a non-null result.
                            // equals is called on the enum's code, so a null response code is
                            // never dereferenced and just fails the test.
                            if (QueryResultEnum.SUCCESS.getCode().equals(base.getCode()) && result != null) {
                                CalculatorContract.View mView = getMView();
                                if (mView != null) {
                                    mView.setQueryResult(result);
                                }
                            } else {
                                CalculatorContract.View mView = getMView();
                                if (mView != null) {
                                    // A failed envelope is turned into a Throwable carrying the
                                    // server message, so the view handles it through the same
                                    // onError path as network failures.
                                    mView.onError(new Throwable(base.getMessage()));
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Writes both the shared field and this observer's own copy;
                            // addDisposable reads the field right after subscribe returns.
                            mQueryDisposable = disposable = d;
                        }
                    });
            addDisposable(mQueryDisposable);
        } catch (UnsupportedEncodingException uee) {
            // UTF-8 is a charset every Java platform must support, so URLEncoder is not expected
            // to throw; if it did, the checked exception would leave unwrapped.
            throw rethrow(uee);
        }
    }

    // Propagates a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original checked exception is thrown as is. The declared return type only lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
