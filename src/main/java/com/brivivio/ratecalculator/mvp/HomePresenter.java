/*
 * Fetches configuration data off the main thread and hands the HomeModel to the attached view, or
 * the error to its onError when the view is still present.
 */
package com.brivivio.ratecalculator.mvp;

import com.brivivio.ratecalculator.api.Api;
import com.brivivio.ratecalculator.base.RxPresenter;
import com.brivivio.ratecalculator.model.HomeModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter {
    /**
     * Set in onSubscribe during subscribe(), so it is non-null when addDisposable reads it and
     * when either terminal callback disposes it.
     */
    private Disposable mDisposable;

    @Override
    public void getConfigData() {
        Api.Companion.getInstance().getService().getConfigData().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HomeModel>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(HomeModel t) {
                HomeContract.View mView = getMView();
                if (mView != null) {
                    mView.setConfigData(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                HomeContract.View mView = getMView();
                if (mView != null) {
                    mView.onError(e);
                }
                // Disposal runs after the view is told, whether or not a view is attached.
                mDisposable.dispose();
            }

            @Override
            public void onComplete() {
                mDisposable.dispose();
            }
        });
        addDisposable(mDisposable);
    }
}
