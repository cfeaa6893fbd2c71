/*
 * Pairs each presenter with one view type: presenters attach and detach a view, and views report
 * errors and progress.
 */
package com.brivivio.ratecalculator.base;

import android.content.Context;

public interface BaseContract {

    interface BasePresenter<V extends BaseView> {
        void attachView(V view);

        void detachView();
    }

    interface BaseView {
        void onError(Throwable e);

        Context getMyContext();

        void showProgress();

        void dismissProgress();
    }
}
