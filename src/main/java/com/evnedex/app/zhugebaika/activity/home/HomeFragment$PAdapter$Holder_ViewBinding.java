/*
 * Wires the three views of one product row into its holder and later clears them. The constructor
 * fills the holder fields from the row's root view, and unbind reverses that and can run only
 * once.
 */
package com.evnedex.app.zhugebaika.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnedex.app.R;

public class HomeFragment$PAdapter$Holder_ViewBinding implements Unbinder {
  private HomeFragment.PAdapter.Holder target;

  @UiThread
  public HomeFragment$PAdapter$Holder_ViewBinding(HomeFragment.PAdapter.Holder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'mIvPhone'", ImageView.class);
    target.mTvPhoneName = Utils.findRequiredViewAsType(source, R.id.tv_phone_name, "field 'mTvPhoneName'", TextView.class);
    target.mTvPhonePrice = Utils.findRequiredViewAsType(source, R.id.tv_phone_price, "field 'mTvPhonePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment.PAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPhone = null;
    target.mTvPhoneName = null;
    target.mTvPhonePrice = null;
  }
}
