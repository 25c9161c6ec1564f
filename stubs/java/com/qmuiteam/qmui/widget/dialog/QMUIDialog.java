// Stand-in for QMUI's QMUIDialog (the library is not served here): an AlertDialog whose buttons
// are the actions, in the order they were added (at most three).
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class QMUIDialog extends AlertDialog {
    public QMUIDialog(Context context) {
        super(context);
    }

    public static class MessageDialogBuilder {
        private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};
        private final QMUIDialog dialog;
        private int actions;

        public MessageDialogBuilder(Context context) {
            dialog = new QMUIDialog(context);
        }

        public MessageDialogBuilder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public MessageDialogBuilder addAction(String text, final QMUIDialogAction.ActionListener listener) {
            final int index = actions++;
            // Buttons set this way close the dialog after the listener runs, which QMUI actions do
            // not do, and a fourth action overruns BUTTONS.
            dialog.setButton(BUTTONS[index], text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onClick(dialog, index);
                }
            });
            return this;
        }

        public QMUIDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
