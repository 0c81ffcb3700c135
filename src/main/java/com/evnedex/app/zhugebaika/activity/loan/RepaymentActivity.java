package com.evnedex.app.zhugebaika.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.evnedex.app.R;
import com.evnedex.app.zhugebaika.activity.certification.BankPayActivity;
import com.evnedex.app.zhugebaika.bean.LoanRecord;
import com.evnedex.app.zhugebaika.tools.NumberTools;

/**
 * 还款：显示应还金额，支付按钮打开银行卡支付。
 */
public class RepaymentActivity extends AppCompatActivity {

    private static final String EXTRA_LOAN_RECORD = "loanRecord";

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
        LoanRecord loanRecord = (LoanRecord) intent.getSerializableExtra(EXTRA_LOAN_RECORD);
        final String needPay = NumberTools.doubleTo2PointText(loanRecord.getBackM()) + "元";
        ((TextView) findViewById(R.id.tv_need_pay)).setText(needPay);
        findViewById(R.id.btn_pay).setOnClickListener(v -> startActivity(new Intent(this, BankPayActivity.class)
                .putExtra("needPay", needPay)
                .putExtra("type", intent.getIntExtra("type", 1))
                .putExtra("mRenewId", intent.getStringExtra("mRenewId"))));
    }
}
