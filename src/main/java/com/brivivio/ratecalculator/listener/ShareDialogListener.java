package com.brivivio.ratecalculator.listener;

/**
 * 分享Listener
 */
public interface ShareDialogListener extends BaseDialogListener {

    /**
     * 分享至微信好友
     */
    void shareToWX();
}
