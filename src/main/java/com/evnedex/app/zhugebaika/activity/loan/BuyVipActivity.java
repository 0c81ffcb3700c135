/*
 * Opened with a loan record and an application model packed into its intent.
 */
package com.evnedex.app.zhugebaika.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.evnedex.app.zhugebaika.bean.ApplyLoanModel;
import com.evnedex.app.zhugebaika.bean.LoanRecord;

/**
 * 购买会员，由首页的订单状态打开。
 */
public class BuyVipActivity extends AppCompatActivity {

    /**
     * Start the page through this method; the extras are stored under the keys loanRecord and
     * applyLoanModel.
     */
    public static Intent getIntent(Context context, LoanRecord loanRecord, ApplyLoanModel applyLoanModel) {
        return new Intent(context, BuyVipActivity.class)
                .putExtra("loanRecord", loanRecord)
                .putExtra("applyLoanModel", applyLoanModel);
    }
}
