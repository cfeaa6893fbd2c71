/*
 * Shows a single-column option picker over an activity for a list of items. It hides the soft
 * keyboard and makes the status bar transparent while the picker is open. Dismissal sets the bar
 * back to main_color. The caller's listener receives the selection directly.
 */
package com.brivivio.ratecalculator.util;

import android.app.Activity;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.brivivio.pickviewlibrary.MyOptionsPickerView;
import com.brivivio.pickviewlibrary.listener.OnDismissListener;
import com.brivivio.violationquery.R;

import java.util.ArrayList;

public final class PickUtil {

    public static final PickUtil INSTANCE = new PickUtil();

    private PickUtil() {
    }

    public final <T> void showPickerView(Activity context, ArrayList<T> dataList, int pos, View v, MyOptionsPickerView.OnOptionsSelectListener l) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(dataList, "dataList");
        Intrinsics.checkParameterIsNotNull(v, "v");
        Intrinsics.checkParameterIsNotNull(l, "l");
        // An empty list returns at once, without touching the keyboard or the status bar.
        if (!CollectionUtil.INSTANCE.isEmpty(dataList)) {
            if (CollectionUtil.INSTANCE.isEmpty(dataList)) {
                return;
            }

            // Hides the keyboard tied to v so it does not cover the picker.
            InputManager.INSTANCE.hideInputManager(context, v);
            StatusBarUtil.INSTANCE.setStatusBarColor(context, R.color.status_bar_transparent_color);
            MyOptionsPickerView pickerView = new MyOptionsPickerView(context);
            pickerView.setPicker(dataList);
            pickerView.setCyclic(false);
            // pos is the index in dataList that starts out selected.
            pickerView.setSelectOptions(pos);
            pickerView.setCancelable(true);
            pickerView.setOnDismissListener(new OnDismissListener() {
                @Override
                public final void onDismiss(Object o) {
                    // Sets main_color whatever colour the bar had before the picker opened.
                    StatusBarUtil.INSTANCE.setStatusBarColor(context, R.color.main_color);
                }
            });
            // The caller's listener gets the chosen option indices unchanged.
            pickerView.setOnoptionsSelectListener(l);
            pickerView.show();
        }
    }
}
