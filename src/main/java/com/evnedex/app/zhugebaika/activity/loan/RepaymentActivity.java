/*
 * Shows the amount due on a loan record and forwards it to the bank payment page. The page listens
 * for a local finish_activity broadcast from creation until it is destroyed. That lets it close
 * itself when the broadcast arrives, even while another page is on top.
 */
package com.evnedex.app.zhugebaika.activity.loan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.certification.BankPayActivity;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.tools.NumberTools;

/**
 * 还款：显示应还金额，支付按钮打开银行卡支付；支付成功时 BankPayActivity 发出的 finish_activity 广播关闭本页。
 */
public class RepaymentActivity extends AppCompatActivity {

    private static final String EXTRA_LOAN_RECORD = "loanRecord";

    /**
     * Any intent matching the registered filter finishes the page; its contents are never read.
     */
    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * onCreate reads these extras back and forwards type and mRenewId unchanged to the payment
     * page.
     */
    public static Intent getIntent(int type, Context context, LoanRecord loanRecord, String renewId) {
        return new Intent(context, RepaymentActivity.class)
                .putExtra("type", type)
                .putExtra(EXTRA_LOAN_RECORD, loanRecord)
                .putExtra("mRenewId", renewId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);
        final Intent intent = getIntent();
        // The loan record is required, because getBackM() on it supplies the amount.
        LoanRecord loanRecord = (LoanRecord) intent.getSerializableExtra(EXTRA_LOAN_RECORD);
        final String needPay = NumberTools.doubleTo2PointText(loanRecord.getBackM()) + "元";
        ((TextView) findViewById(R.id.tv_need_pay)).setText(needPay);
        findViewById(R.id.btn_pay).setOnClickListener(v -> startActivity(new Intent(this, BankPayActivity.class)
                .putExtra("needPay", needPay)
                .putExtra("type", intent.getIntExtra("type", 1))
                .putExtra("mRenewId", intent.getStringExtra("mRenewId"))));
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinishReceiver, new IntentFilter("finish_activity"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver is not kept once the page is
        // gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishReceiver);
    }
}
