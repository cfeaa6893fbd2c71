/*
 * Loads the rate list from the tools service and passes it to the attached view. AppUtil.getToken
 * signs the request over a seconds timestamp, and the request carries the IS_VIP flag. The
 * subscription runs on io(), reports on the main thread and disposes itself when it ends.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.api.ToolsApi;
import com.brivivio.ratecalculator.base.Base;
import com.brivivio.ratecalculator.base.RxPresenter;
import com.brivivio.ratecalculator.model.RateResult;
import com.brivivio.ratecalculator.util.AppUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class RatePresenter extends RxPresenter<RateContract.View> implements RateContract.Presenter {
    private Disposable mDisposable;

    /**
     * Sent as the third argument of getRateList on every request.
     */
    public static final String IS_VIP = "1";

    public static final Companion Companion = new Companion();

    @Override
    public void getRateData() {
        // Seconds since the epoch, as text: 1,700,000,000,500 ms gives "1700000000", and the same
        // string is both signed and sent.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = AppUtil.INSTANCE.getToken(ts);
        // A missing token stops the call before any request is made, throwing on the caller's
        // thread instead of going to onError.
        if (sign == null) {
            throw new NullPointerException();
        }
        ToolsApi.Companion.getInstance().getService().getRateList(ts, sign, IS_VIP)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Base<List<RateResult>>>() {
            // This request's own subscription; mDisposable moves on to a later request.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = disposable = d;
            }

            @Override
            public void onNext(Base<List<RateResult>> base) {
                RateContract.View mView = getMView();
                if (mView != null) {
                    // The result is passed as is, even when null.
                    mView.setRateData(base.getResult());
                }
            }

            @Override
            public void onError(Throwable e) {
                RateContract.View mView = getMView();
                if (mView != null) {
                    mView.onError(e);
                }
                // onSubscribe precedes any terminal event, so disposable is non-null here and in
                // onComplete.
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
        addDisposable(mDisposable);
    }

    /**
     * Declares no members and can only be built inside RatePresenter; the static Companion field
     * holds the instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
