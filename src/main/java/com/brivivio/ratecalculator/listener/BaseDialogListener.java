package com.brivivio.ratecalculator.listener;

/**
 * 通用弹窗Listener
 */
public interface BaseDialogListener {
}
