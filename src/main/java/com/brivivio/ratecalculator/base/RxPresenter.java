/*
 * Holds the attached view and every Disposable that subclasses add, so detaching drops both at
 * once.
 */
package com.brivivio.ratecalculator.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the view and the requests under way; detachView disposes them
 */
public class RxPresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {
    private V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public final V getMView() {
        return mView;
    }

    protected final void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // clear disposes the pending requests but leaves the container usable, so the presenter
        // can be attached again. getMView gives null until that happens.
        mView = null;
        mDisposables.clear();
    }
}
