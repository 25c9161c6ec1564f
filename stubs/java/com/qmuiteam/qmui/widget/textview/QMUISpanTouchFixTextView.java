// Stand-in for QMUI's QMUISpanTouchFixTextView (the library is not served here): a TextView whose
// clickable spans respond to touch.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

public class QMUISpanTouchFixTextView extends AppCompatTextView {
    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
