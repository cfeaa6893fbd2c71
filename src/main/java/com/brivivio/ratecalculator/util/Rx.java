/*
 * Runs a listener's work off the main thread with RxJava and reports the result back on the main
 * thread. doBackground emits one value and calls the listener's apply inside map on the io
 * scheduler. It then hands true or false to the listener's onNext on the main thread. The
 * subscription is kept in a holder so it can be disposed when the stream ends.
 */
package com.brivivio.ratecalculator.util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.brivivio.ratecalculator.listener.RxListener;

/**
 * 执行后台任务的Rx
 */
public final class Rx {

    public static final Rx INSTANCE = new Rx();

    private Rx() {
    }

    /**
     * Runs l.apply() on the scheduler given to subscribeOn, then calls l.onNext(true) on the main
     * thread, or l.onNext(false) if apply throws.
     */
    public final void doBackground(final RxListener l) {
        Intrinsics.checkParameterIsNotNull(l, "l");
        // A captured local must be effectively final, so this mutable box lets the anonymous
        // observer store the subscription. onSubscribe fills it before any other callback.
        final Ref.ObjectRef<Disposable> disposable = new Ref.ObjectRef<>();
        disposable.element = null;
        // The value 1 only starts the stream and is ignored. map returns true whenever apply
        // returns normally.
        Observable.just(Integer.valueOf(1)).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                l.apply();
                return true;
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {


                    @Override
                    public void onComplete() {
                        // Runs after onNext(true) on the success path and releases the stored
                        // subscription.
                        Disposable disposable1 = disposable.element;
                        if (disposable1 != null) {
                            disposable1.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkParameterIsNotNull(e, "e");
                        // If apply throws, the listener hears false.
                        Disposable disposable1 = disposable.element;
                        if (disposable1 != null) {
                            disposable1.dispose();
                        }
                        l.onNext(false);
                    }

                    @Override
                    public void onNext(Boolean t) {
                        // For one doBackground call, either this or onError reaches the listener,
                        // never both, so the listener's onNext runs exactly once.
                        l.onNext(t.booleanValue());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        Intrinsics.checkParameterIsNotNull(d, "d");
                        // Stores the subscription so onComplete and onError can dispose it.
                        disposable.element = d;
                    }

                });
    }

}
