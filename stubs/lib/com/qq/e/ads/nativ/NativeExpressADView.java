// Stand-in for the Tencent ads SDK's native express ad view: a plain "AD" label.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AD");
        addView(label);
    }
}
