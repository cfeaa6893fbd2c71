/*
 * Caches native ads from the ad SDK and hands them out one at a time to callers of the public
 * loadAd. All state is static and shared through the single INSTANCE, which the SDK also calls
 * back. A cache hit is served at once and removes that ad. A miss queues the caller and starts a
 * request, which onADLoaded answers. isLoadingAd keeps at most one request pending, and every SDK
 * callback except onADStatusChanged clears it.
 */
package com.brivivio.ratecalculator.factory;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.ratecalculator.util.AdUtil;
import com.brivivio.ratecalculator.util.CollectionUtil;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public final class CustomAdFactory implements NativeAD.NativeAdListener {

    public static final CustomAdFactory INSTANCE = new CustomAdFactory();
    /**
     * Number of ads asked for in each request.
     */
    private static final int LOAD_COUNT = 6;

    /**
     * Callers that found the cache empty, waiting for onADLoaded to serve them in order.
     */
    private static ArrayList<AdLoadListener> mListenerList = new ArrayList<>();
    private static ArrayList<NativeADDataRef> mCustomAdList;
    private static AdLoadListener mAdListener;
    /**
     * Set when a request starts and cleared by onADLoaded, onNoAD or onADError, so the private
     * loadAd skips starting a second request while one is pending.
     */
    private static boolean isLoadingAd;

    private CustomAdFactory() {

    }

    private final void loadAd(Context context) {
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;

        NativeAD adManager = new NativeAD(context, AdUtil.INSTANCE.getAppId(), AdUtil.INSTANCE.getCustomPostId(), this);
        adManager.setBrowserType(BrowserType.Inner);
        adManager.loadAD(LOAD_COUNT);
    }

    public final void loadAd(Context context, AdLoadListener listener) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "l");

        // The latest caller becomes the listener that onNoAD notifies. It is cleared below when a
        // hit starts a refill.
        CustomAdFactory.mAdListener = listener;

        if (!CollectionUtil.INSTANCE.isEmpty(mCustomAdList)) {
            if (CustomAdFactory.mAdListener != null) {
                ArrayList<NativeADDataRef> mCustomAdList = CustomAdFactory.mCustomAdList;
                if (mCustomAdList == null) {
                    Intrinsics.throwNpe();
                }
                NativeADDataRef ad = mCustomAdList.get(0);
                Intrinsics.checkExpressionValueIsNotNull(ad, "mCustomAdList!![0]");
                AdLoadListener adLoadListener = CustomAdFactory.mAdListener;
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded(ad);
                }
            }
            ArrayList<NativeADDataRef> cache = CustomAdFactory.mCustomAdList;
            if (cache == null) {
                Intrinsics.throwNpe();
            }
            cache.remove(0);

            // Refills when one or no ad is left. With 3 cached, the first call leaves 2; the
            // second leaves 1, which starts a request. mAdListener is nulled first, so a failed
            // refill notifies no one.
            if (cache.size() <= 1) {
                CustomAdFactory.mAdListener = null;
                loadAd(context);
            }
        } else {
            // On a miss the caller both queues in mListenerList and stays as mAdListener, so
            // onNoAD can still reach it.
            if (CustomAdFactory.mAdListener != null) {
                AdLoadListener adLoadListener = CustomAdFactory.mAdListener;
                if (adLoadListener == null) {
                    Intrinsics.throwNpe();
                }
                mListenerList.add(adLoadListener);
            }

            loadAd(context);
        }
    }

    /**
     * isLoadingAd is cleared first, so a listener that calls loadAd from inside its callback can
     * start a new request.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> adList) {
        isLoadingAd = false;
        if (mCustomAdList == null) {
            mCustomAdList = new ArrayList<>();
        }

        if (!CollectionUtil.INSTANCE.isEmpty(adList)) {
            ArrayList<NativeADDataRef> mCustomAdList = CustomAdFactory.mCustomAdList;
            if (mCustomAdList == null) {
                Intrinsics.throwNpe();
            }
            // Captured before the batch is added. Waiting callers are served only when the batch
            // lands in an empty cache; otherwise they stay queued.
            boolean isEmpty = mCustomAdList.size() == 0;

            if (adList == null) {
                Intrinsics.throwNpe();
            }
            mCustomAdList.addAll(adList);

            // Each waiting listener takes and removes the head ad while ads remain. With 6 loaded
            // and 2 waiting, 4 stay cached. Listeners beyond the batch size get nothing and are
            // dropped by the clear below.
            if (isEmpty) {
                if (!CollectionUtil.INSTANCE.isEmpty(mListenerList)) {
                    for (AdLoadListener listener : mListenerList) {
                        if (!CollectionUtil.INSTANCE.isEmpty(CustomAdFactory.mCustomAdList)) {
                            NativeADDataRef ad = mCustomAdList.get(0);
                            Intrinsics.checkExpressionValueIsNotNull(ad, "mCustomAdList!![0]");
                            listener.onAdLoaded(ad);

                            mCustomAdList.remove(0);
                        }
                    }

                    mListenerList.clear();
                }
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Only the latest caller hears of the failure; queued listeners stay in mListenerList.
        isLoadingAd = false;
        AdLoadListener adLoadListener = mAdListener;
        if (adLoadListener != null) {
            adLoadListener.onAdFailed(error);
        }
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    /**
     * An error on a single ad only ends the pending request, so a later loadAd call may start
     * another.
     */
    @Override
    public void onADError(NativeADDataRef adData, AdError error) {
        isLoadingAd = false;
    }

    public interface AdLoadListener {
        void onAdLoaded(NativeADDataRef ad);

        void onAdFailed(AdError error);
    }
}
