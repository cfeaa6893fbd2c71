// Stand-in for the maker's picker library: called when the picker closes.
package com.brivivio.pickviewlibrary.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
