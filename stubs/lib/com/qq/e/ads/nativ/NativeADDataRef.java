// Stand-in for the Tencent ads SDK's native ad data.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {

    String getTitle();

    String getDesc();

    void onExposured(View view);

    void onClicked(View view);
}
