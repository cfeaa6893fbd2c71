// Stand-in for the maker's picker library: a single-choice dialog over the options.
package com.brivivio.pickviewlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brivivio.pickviewlibrary.listener.OnDismissListener;

import java.util.ArrayList;

public class MyOptionsPickerView<T> {

    private final Context context;
    private ArrayList<T> items = new ArrayList<>();
    private int selected;
    private boolean cancelable = true;
    private OnDismissListener dismissListener;
    private OnOptionsSelectListener selectListener;

    public MyOptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(ArrayList<T> items) {
        this.items = items;
    }

    /**
     * The stub ignores the cyclic flag and shows a plain list, whereas in the picker library this
     * flag makes the wheels wrap around from the last option back to the first.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        selectListener = listener;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int n = 0; n < labels.length; n++) {
            labels[n] = label(items.get(n));
        }
        new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setSingleChoiceItems(labels, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        if (selectListener != null) {
                            // The stub always reports 0 for the second and third options, whereas
                            // the picker library passes the chosen positions of its second and
                            // third wheels.
                            selectListener.onOptionsSelect(which, 0, 0);
                        }
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (dismissListener != null) {
                            dismissListener.onDismiss(MyOptionsPickerView.this);
                        }
                    }
                })
                .show();
    }

    /** The models share no interface, so their getPickerViewText() is found by reflection. */
    private static String label(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getPickerViewText").invoke(item));
        } catch (ReflectiveOperationException e) {
            return String.valueOf(item);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
