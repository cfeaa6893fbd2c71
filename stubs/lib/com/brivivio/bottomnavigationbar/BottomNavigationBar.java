// Stand-in for the maker's bottom-navigation library: a row of tabs, child i is tab i.
package com.brivivio.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationBar extends LinearLayout {

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int selected = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar removeItem(BottomNavigationItem item) {
        items.remove(item);
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void initialize() {
        removeAllViews();
        selected = -1;
        for (int n = 0; n < items.size(); n++) {
            BottomNavigationItem item = items.get(n);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(12);
            tab.setText(item.titleRes);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            final int position = n;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        if (listener != null) {
                            listener.onTabReselected(position);
                        }
                    } else {
                        selectTab(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void selectTab(int position) {
        if (position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        for (int n = 0; n < getChildCount(); n++) {
            getChildAt(n).setSelected(n == position);
        }
        if (listener != null) {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(position);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
