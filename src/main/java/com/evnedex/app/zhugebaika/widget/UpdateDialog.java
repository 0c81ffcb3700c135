/*
 * Builds the version-update dialog by handing off to CustomDialog.Builder with an update-now
 * button and a later button. When setSingleBtn(true) is called, build() hides the cancel button so
 * only the update choice remains.
 */
package com.evnedex.app.zhugebaika.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evnedex.app.R;
import com.evnedex.app.common.widget.CustomDialog;

/**
 * 版本更新对话框，强制更新时只显示更新按钮
 */
public class UpdateDialog {

    /**
     * Extends CustomDialog's listener type, so callers can pass a listener without naming
     * CustomDialog.
     */
    public interface OnButtonClickListener extends CustomDialog.OnButtonClickListener {
    }

    public static class Builder {
        private CustomDialog.Builder mBuilder;
        /**
         * Defaults to false, so both buttons show unless setSingleBtn(true) is called before
         * build().
         */
        private boolean mSingleBtn;

        public Builder(Context context) {
            mBuilder = new CustomDialog.Builder(context).setConfirmText("立即更新").setCancelText("以后再说");
        }

        public Builder setTitle(String title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            mBuilder.setContent(content);
            return this;
        }

        public Builder setSingleBtn(boolean singleBtn) {
            mSingleBtn = singleBtn;
            return this;
        }

        public Builder setListener(OnButtonClickListener listener) {
            mBuilder.setListener(listener);
            return this;
        }

        public Dialog build() {
            Dialog dialog = mBuilder.build();
            // The flag is read only here, so changing it after build() does not affect a dialog
            // that is already built.
            if (mSingleBtn) {
                dialog.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
