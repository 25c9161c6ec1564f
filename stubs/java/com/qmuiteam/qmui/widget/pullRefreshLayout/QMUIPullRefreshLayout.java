// Stand-in for QMUI's QMUIPullRefreshLayout (the library is not served here): a SwipeRefreshLayout
// whose pull calls OnPullListener.onRefresh; finishRefresh closes the indicator.
package com.qmuiteam.qmui.widget.pullRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class QMUIPullRefreshLayout extends SwipeRefreshLayout {
    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullListener(final OnPullListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public interface OnPullListener {
        void onMoveTarget(int offset);

        void onMoveRefreshView(int offset);

        void onRefresh();
    }
}
