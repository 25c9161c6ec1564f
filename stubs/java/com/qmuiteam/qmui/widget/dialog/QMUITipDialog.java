// Stand-in for QMUI's QMUITipDialog (the library is not served here): a dialog showing its tip word.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTipWord(String tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        /**
         * Only text is shown: QMUI's builder also has setIconType for an icon, which is absent
         * here.
         */
        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            TextView text = new TextView(context);
            text.setPadding(48, 48, 48, 48);
            text.setText(tipWord);
            dialog.setContentView(text);
            return dialog;
        }
    }
}
