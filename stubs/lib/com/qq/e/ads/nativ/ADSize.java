// Stand-in for the Tencent ads SDK's native express ad size; the plain ad views ignore it.
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
