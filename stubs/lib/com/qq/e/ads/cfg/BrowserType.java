// Stand-in for the Tencent ads SDK's browser choice for ad landing pages.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
