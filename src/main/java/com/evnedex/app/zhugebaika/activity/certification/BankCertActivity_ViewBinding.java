/*
 * Connects the certification activity to its layout. It looks up nine views by resource ID and
 * assigns them to the activity's fields. It also attaches click listeners to four views, which
 * call the matching activity methods. unbind undoes both, and a second call throws
 * IllegalStateException.
 */
package com.evnedex.app.zhugebaika.activity.certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnedex.app.R;

/**
 * The target is kept so that unbind can clear its fields; each view field keeps a clicked view so
 * that its listener can be removed later.
 */
public class BankCertActivity_ViewBinding implements Unbinder {
  private BankCertActivity target;

  private View view2131689642;

  private View view2131689643;

  private View view2131689634;

  private View view2131689636;

  @UiThread
  public BankCertActivity_ViewBinding(BankCertActivity target) {
    // Searches the activity window's decor view for the IDs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCertActivity_ViewBinding(final BankCertActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the ID is missing or the view has the wrong type.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIdNum = Utils.findRequiredViewAsType(source, R.id.tv_id_num, "field 'mTvIdNum'", TextView.class);
    target.mTvKaiHuBank = Utils.findRequiredViewAsType(source, R.id.tv_kaihu_bank, "field 'mTvKaiHuBank'", TextView.class);
    target.mTvKaiHuArea = Utils.findRequiredViewAsType(source, R.id.tv_kaihu_shengshi, "field 'mTvKaiHuArea'", TextView.class);
    target.mEtBankName = Utils.findRequiredViewAsType(source, R.id.et_bank_name, "field 'mEtBankName'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", TextView.class);
    target.mEtBankCardNum = Utils.findRequiredViewAsType(source, R.id.et_bank_card_num, "field 'mEtBankCardNum'", TextView.class);
    target.mEtPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'mEtPhoneCode'", EditText.class);
    // The code button is looked up once and serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_get_sms_code, "field 'mTvGetSmsCode' and method 'getSmsCode'");
    target.mTvGetSmsCode = Utils.castView(view, R.id.tv_get_sms_code, "field 'mTvGetSmsCode'", TextView.class);
    view2131689642 = view;
    // The debouncing listener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getSmsCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'commitInfo'");
    view2131689643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaihu_bank, "method 'chooseBank'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseBank();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_kaihu_shengshi, "method 'chooseBankArea'");
    view2131689636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseBankArea();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCertActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so that the activity no longer holds these views.
    target.mTvName = null;
    target.mTvIdNum = null;
    target.mTvKaiHuBank = null;
    target.mTvKaiHuArea = null;
    target.mEtBankName = null;
    target.mEtPhoneNum = null;
    target.mEtBankCardNum = null;
    target.mEtPhoneCode = null;
    target.mTvGetSmsCode = null;

    // Removing the listeners stops the views from referencing the activity.
    view2131689642.setOnClickListener(null);
    view2131689642 = null;
    view2131689643.setOnClickListener(null);
    view2131689643 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689636.setOnClickListener(null);
    view2131689636 = null;
  }
}
