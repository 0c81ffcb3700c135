/*
 * Connects BankPayActivity's annotated fields to views in its layout and wires its two click
 * handlers. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it on the target. The SMS-code view and the submit button each get a
 * DebouncingOnClickListener that calls the activity's matching method. unbind reverses all of
 * this, and a second unbind throws IllegalStateException.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnedex.app.R;

public class BankPayActivity_ViewBinding implements Unbinder {
  private BankPayActivity target;

  /**
   * Kept so unbind can remove the click listener from the same SMS-code view.
   */
  private View view2131689642;

  /**
   * Kept so unbind can remove the click listener from the submit button.
   */
  private View view2131689643;

  @UiThread
  public BankPayActivity_ViewBinding(BankPayActivity target) {
    // Uses the window's decor view as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankPayActivity_ViewBinding(final BankPayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is absent from the
    // layout, so a layout change that drops a view shows up at bind time.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.llChooseEducation = Utils.findRequiredViewAsType(source, R.id.ll_choose_education, "field 'llChooseEducation'", LinearLayout.class);
    target.tvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'tvIdNum'", TextView.class);
    target.llChooseMarriageStatus = Utils.findRequiredViewAsType(source, R.id.ll_choose_marriage_status, "field 'llChooseMarriageStatus'", LinearLayout.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", TextView.class);
    target.etBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'etBankCardNum'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'tvGetSmsCode' and method 'onTvGetSmsCodeClicked'");
    target.tvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'tvGetSmsCode'", TextView.class);
    view2131689642 = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a fast
    // double tap does not send two commit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvGetSmsCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onBtnSubmitClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    view2131689643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSubmitClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankPayActivity target = this.target;
    // Clearing target first makes any later unbind call fail here, before touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.llChooseEducation = null;
    target.tvIdNum = null;
    target.llChooseMarriageStatus = null;
    target.etPhoneNum = null;
    target.etBankCardNum = null;
    target.tvPayMoney = null;
    target.etPhoneCode = null;
    target.tvGetSmsCode = null;
    target.btnSubmit = null;

    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689643.setOnClickListener(null);
    view2131689643 = null;
  }
}
