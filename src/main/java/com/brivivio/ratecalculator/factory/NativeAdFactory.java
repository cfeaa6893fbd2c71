package com.brivivio.ratecalculator.factory;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.util.CollectionUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Static state is shared by all callers. Unlike CustomAdFactory, it has no loading flag: each
 * caller that finds the cache empty starts a request and waits in line for a batch.
 */
public final class NativeAdFactory implements NativeExpressAD.NativeExpressADListener {

    public static final NativeAdFactory INSTANCE = new NativeAdFactory();
    private static final int LOAD_COUNT = 6;

    private static ArrayList<NativeExpressADView> mNativeAdList;
    private static AdLoadListener mAdListener;
    private static ArrayList<AdLoadListener> mListenerList = new ArrayList<>();

    private NativeAdFactory() {

    }

    public final void loadAd(Context context, AdLoadListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "l");

        // The latest caller replaces the listener; onADLoaded serves the callers in line.
        NativeAdFactory.mAdListener = listener;

        // On a cache hit, the first view is served and removed. A new request is made only once
        // the cache is empty.
        if (!CollectionUtil.INSTANCE.isEmpty(mNativeAdList)) {
            if (mAdListener != null) {
                ArrayList<NativeExpressADView> mNativeAdList = NativeAdFactory.mNativeAdList;
                if (mNativeAdList == null) {
                    Intrinsics.throwNpe();
                }
                NativeExpressADView nativeExpressADView = mNativeAdList.get(0);
                Intrinsics.checkExpressionValueIsNotNull(nativeExpressADView, "mNativeAdList!![0]");
                AdLoadListener adLoadListener = mAdListener;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded(nativeExpressADView);
                }
            }

            ArrayList<NativeExpressADView> cache = NativeAdFactory.mNativeAdList;
            if (cache == null) {
                Intrinsics.throwNpe();
            }
            cache.remove(0);
        } else {
            // With no in-flight guard, each call that finds the cache empty starts another
            // request, and the caller waits for the next batch.
            mListenerList.add(listener);
            NativeExpressAD adManager = new NativeExpressAD(context, new ADSize(-1, -2), "", "", this);
            // Asks for LOAD_COUNT (6) views per request.
            adManager.loadAD(LOAD_COUNT);
        }
    }

    @Override
    public void onADClicked(NativeExpressADView view) {

    }

    @Override
    public void onADExposure(NativeExpressADView view) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (mNativeAdList == null) {
            mNativeAdList = new ArrayList<>();
        }

        if (!CollectionUtil.INSTANCE.isEmpty(list)) {
            ArrayList<NativeExpressADView> mNativeAdList = NativeAdFactory.mNativeAdList;
            if (mNativeAdList == null) {
                Intrinsics.throwNpe();
            }
            if (list == null) {
                Intrinsics.throwNpe();
            }
            // The batch is appended, then the first cached view goes to the first caller in line.
            // With 6 loaded and nothing cached before, 5 stay cached.
            mNativeAdList.addAll(list);
            if (!mListenerList.isEmpty()) {
                NativeExpressADView nativeExpressADView = mNativeAdList.get(0);
                Intrinsics.checkExpressionValueIsNotNull(nativeExpressADView, "mNativeAdList!![0]");
                AdLoadListener adLoadListener = mListenerList.remove(0);
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded(nativeExpressADView);
                }
            }

            // This runs even when no caller waits, so the first view is then removed without
            // being served.
            mNativeAdList.remove(0);
        }
    }

    /**
     * Failures are not passed on; AdLoadListener has no failure callback.
     */
    @Override
    public void onNoAD(AdError error) {

    }

    @Override
    public void onADClosed(NativeExpressADView view) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }

    @Override
    public void onRenderFail(NativeExpressADView view) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {

    }

    public interface AdLoadListener {
        void onAdLoaded(NativeExpressADView adView);
    }
}
