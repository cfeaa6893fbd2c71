package com.brivivio.ratecalculator.listener;

/**
 * 权限弹窗Listener
 */
public interface PermissionDialogListener extends BaseDialogListener {
    /**
     * 前往设置
     */
    void toSetPermission();
}
