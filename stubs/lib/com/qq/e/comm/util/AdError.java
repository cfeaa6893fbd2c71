// Stand-in for the Tencent ads SDK's error value; the stand-in loads never fail, so none is made.
package com.qq.e.comm.util;

public class AdError {
}
