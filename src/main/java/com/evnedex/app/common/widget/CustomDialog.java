/*
 * Builds a themed two-button dialog through a fluent builder. The builder collects the title,
 * content, button texts and one listener. build() inflates the layout, fills it in and wires both
 * buttons to that listener. The constructor is private, so the builder is the only way to create
 * one.
 */
package com.evnedex.app.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evnedex.app.R;

/**
 * 通用对话框：标题、内容、确定和取消两个按钮
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Each call receives the dialog that was clicked, so one listener can serve several dialogs.
     */
    public interface OnButtonClickListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mContent;
        /**
         * These default button labels stay unless setConfirmText or setCancelText replaces them.
         */
        private String mConfirmText = "确定";
        private String mCancelText = "取消";
        private OnButtonClickListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            mConfirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            mCancelText = cancelText;
            return this;
        }

        /**
         * The click handlers read this field only when a button is pressed. It must be set before
         * any click, and a press with no listener throws NullPointerException. A listener set
         * after build() is still used.
         */
        public Builder setListener(OnButtonClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The buttons hand the dialog to the listener; dismissing it is the listener's choice.
         */
        public Dialog build() {
            final CustomDialog dialog = new CustomDialog(mContext);
            View layout = View.inflate(mContext, R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(mTitle);
            ((TextView) layout.findViewById(R.id.tv_content)).setText(mContent);
            Button confirm = layout.findViewById(R.id.btn_ok);
            confirm.setText(mConfirmText);
            confirm.setOnClickListener(v -> mListener.onConfirm(dialog));
            Button cancel = layout.findViewById(R.id.btn_cancel);
            cancel.setText(mCancelText);
            cancel.setOnClickListener(v -> mListener.onCancel(dialog));
            // The inflated view has no parent yet; this attaches it to the dialog.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
