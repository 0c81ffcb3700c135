/*
 * Shared dialog helpers. The first asks the user to log in and opens LoginActivity on confirm. The
 * second builds a bottom sheet whose RecyclerView lists plain strings and reports the tapped
 * position to a listener. The bottom sheet is returned unshown; the caller calls show() and also
 * dismisses it, since a tap only calls the listener.
 */
package com.evnedex.app.zhugebaika.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.common.widget.CustomDialog;
import com.evnedex.app.zhugebaika.activity.user.LoginActivity;

import java.util.List;

/**
 * 全局通用对话框
 */
public class Global {

    /**
     * 提示登录，确定后打开登录页
     */
    public static void showLoginTipsDialog(final Activity activity) {
        // Both buttons dismiss the dialog first; confirm then starts LoginActivity from the given
        // activity.
        new CustomDialog.Builder(activity)
                .setTitle("需要登录")
                .setContent("您尚未登录，现在是否立即登录？")
                .setListener(new CustomDialog.OnButtonClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * 底部弹出的选择列表
     */
    public static BottomSheetDialog generateBottomDialog(Context context, String title, List<String> items,
                                                         RAdapter.OnItemClickListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View layout = View.inflate(context, R.layout.dialog_bottom_list, null);
        ((TextView) layout.findViewById(R.id.tv_title)).setText(title);
        RecyclerView recyclerView = layout.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The listener gets the index into items, so the caller maps it back with
        // items.get(position).
        recyclerView.setAdapter(new RAdapter(items, listener));
        dialog.setContentView(layout);
        return dialog;
    }

    public static class RAdapter extends RecyclerView.Adapter<RAdapter.Holder> {

        /**
         * Held by reference, not copied: changes to the caller's list show only after a notify
         * call on this adapter.
         */
        private List<String> mList;
        private OnItemClickListener mListener;

        public RAdapter(List<String> list, OnItemClickListener listener) {
            mList = list;
            mListener = listener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            holder.mTvItem.setText(mList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than capturing the bound one, so it
                    // stays right after items shift. It can be RecyclerView.NO_POSITION (-1)
                    // during a layout change, and mListener must be non-null.
                    mListener.onItemClick(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            TextView mTvItem;

            public Holder(View itemView) {
                super(itemView);
                mTvItem = itemView.findViewById(R.id.tv_item);
            }
        }

        /**
         * Receives only the position, not the text, so the listener must keep its own copy of the
         * items.
         */
        public interface OnItemClickListener {
            void onItemClick(int position);
        }
    }
}
