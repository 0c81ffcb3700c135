/*
 * Binds IDCardCertActivity's name and card-number TextViews from its layout and wires the submit
 * button to startCertIDCard through a debouncing click listener. unbind clears both fields and the
 * listener, and it throws IllegalStateException if called a second time.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnedex.app.R;

public class IDCardCertActivity_ViewBinding implements Unbinder {
  private IDCardCertActivity target;

  private View view2131689643;

  @UiThread
  public IDCardCertActivity_ViewBinding(IDCardCertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardCertActivity_ViewBinding(final IDCardCertActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTrueName = Utils.findRequiredViewAsType(source, R.id.tv_true_name, "field 'mTvTrueName'", TextView.class);
    target.mTvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'mTvCardId'", TextView.class);
    // The button is not stored in a field of the activity; the view is kept only in this binding,
    // so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'startCertIDCard'");
    view2131689643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCertIDCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IDCardCertActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTrueName = null;
    target.mTvCardId = null;

    view2131689643.setOnClickListener(null);
    view2131689643 = null;
  }
}
