/*
 * Binds MineFragment's header views, then routes taps on the avatar and on the user name to the
 * fragment's doLogin method through debouncing listeners. The two clickable views are kept here so
 * unbind() can detach their listeners after nulling every bound fragment field; unbind() may run
 * only once per binding.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnedex.app.R;
import com.evnedex.app.common.base.NestedListView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which marks the binding as cleared.
   */
  private MineFragment target;

  private View viewIvMineAvatar;

  private View viewTvUsername;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mLvOperate = Utils.findRequiredViewAsType(source, R.id.lv_operate, "field 'mLvOperate'", NestedListView.class);
    // Avatar and user name share doLogin, so each lookup fills the field and attaches a listener
    // from a single findRequiredView call.
    view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'mIvAvatar' and method 'doLogin'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'mIvAvatar'", ImageView.class);
    viewIvMineAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'mTvUserName' and method 'doLogin'");
    target.mTvUserName = Utils.castView(view, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    viewTvUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLogin();
      }
    });
    target.mTvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_userphone, "field 'mTvUserPhone'", TextView.class);
    target.mTvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvAppVersion'", TextView.class);
    target.mIvMsg = Utils.findRequiredViewAsType(source, R.id.iv_msg, "field 'mIvMsg'", ImageView.class);
    // The message dot is bound as a plain View because the fragment only toggles its visibility.
    target.mVMsgPoint = Utils.findRequiredView(source, R.id.iv_msg_point, "field 'mVMsgPoint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind() throws here instead of touching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvOperate = null;
    target.mIvAvatar = null;
    target.mTvUserName = null;
    target.mTvUserPhone = null;
    target.mTvAppVersion = null;
    target.mIvMsg = null;
    target.mVMsgPoint = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    viewIvMineAvatar.setOnClickListener(null);
    viewIvMineAvatar = null;
    viewTvUsername.setOnClickListener(null);
    viewTvUsername = null;
  }
}
