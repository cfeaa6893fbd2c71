package com.brivivio.ratecalculator.listener;

/**
 * 定制Listener
 */
public interface RxListener {
    /**
     * 获取广告回调
     *
     * @param isFinish 广告是否结束
     */
    void onNext(boolean isFinish);

    /**
     * 应用此次更新
     */
    void apply();
}
