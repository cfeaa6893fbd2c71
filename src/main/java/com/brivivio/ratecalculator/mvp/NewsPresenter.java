/*
 * Loads a page of car news from the news service, passing the caller's paging keys, type and page
 * size. Fixed app store, version and news type values and the device id go with them. The result
 * or the error goes to the attached NewsView on the main thread. Each request's observer disposes
 * its own subscription when it ends.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.RateApplication;
import com.brivivio.ratecalculator.api.NewsApi;
import com.brivivio.ratecalculator.base.RxPresenter;
import com.brivivio.ratecalculator.enumeration.AppStoreId;
import com.brivivio.ratecalculator.enumeration.NewsType;
import com.brivivio.ratecalculator.model.NewsModel;
import com.brivivio.ratecalculator.util.DeviceUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class NewsPresenter extends RxPresenter<NewsView> {
    /**
     * Latest request's subscription, filled in by onSubscribe inside subscribe() so addDisposable
     * can receive it.
     */
    private Disposable mDisposable;

    /**
     * startKey, newKey, type and pageSize are forwarded untouched; the argument after pageSize is
     * always 0.
     */
    public final void getNewsData(String startKey, String newKey, int type, int pageSize) {
        NewsApi.Companion.getInstance().getService().getNewsData(AppStoreId.VIOLATION.getValue(), "1.1",
                NewsType.CAR.getType(), startKey, newKey, type, pageSize, 0,
                DeviceUtil.INSTANCE.getDeviceId(RateApplication.Companion.getInstance()),
                "YOUR_NEWS_APP_ID").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NewsModel>() {
            // This request's own subscription; mDisposable moves on to a later request.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = disposable = d;
            }

            @Override
            public void onNext(NewsModel t) {
                // With no view attached the page is discarded.
                NewsView mView = getMView();
                if (mView != null) {
                    mView.setNewsData(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                NewsView mView = getMView();
                if (mView != null) {
                    mView.onError(e);
                }
                // onSubscribe always comes before a terminal event, so disposable is non-null
                // here and in onComplete.
                disposable.dispose();
            }

            @Override
            public void onComplete() {
                disposable.dispose();
            }
        });
        addDisposable(mDisposable);
    }
}
