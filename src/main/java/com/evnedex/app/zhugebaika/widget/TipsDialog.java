/*
 * Builds a one-button notice dialog on top of CustomDialog.Builder. The confirm button is labelled
 * close, and title and content pass straight through. build() wires both button callbacks to
 * dismiss, then hides the cancel button.
 */
package com.evnedex.app.zhugebaika.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evnedex.app.R;
import com.evnedex.app.common.widget.CustomDialog;

/**
 * 提示对话框，只有一个关闭按钮
 */
public class TipsDialog {

    public static class Builder {
        private CustomDialog.Builder mBuilder;

        public Builder(Context context) {
            mBuilder = new CustomDialog.Builder(context).setConfirmText("关闭");
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            mBuilder.setContent(content);
            return this;
        }

        public Dialog build() {
            // Both callbacks only dismiss, so whichever callback CustomDialog fires, the dialog
            // just closes.
            Dialog dialog = mBuilder.setListener(new CustomDialog.OnButtonClickListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).build();
            // This runs after build() because the button exists only in the built dialog's view
            // tree.
            dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            return dialog;
        }
    }
}
