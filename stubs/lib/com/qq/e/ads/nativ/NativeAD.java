// Stand-in for the Tencent ads SDK's native ad loader: delivers numbered plain ads.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {

    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    /**
     * This stub never fails and never touches the network: it posts exactly count local ads titled
     * "Ad 1" onward to onADLoaded, while the SDK requests ads for the position from Tencent's ad
     * service and may answer onNoAD.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<NativeADDataRef> ads = new ArrayList<>();
                for (int n = 1; n <= count; n++) {
                    ads.add(new PlainAd("Ad " + n));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    private static final class PlainAd implements NativeADDataRef {

        private final String title;

        PlainAd(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDesc() {
            return title + " description";
        }

        @Override
        public void onExposured(View view) {
        }

        @Override
        public void onClicked(View view) {
        }
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError error);
    }
}
