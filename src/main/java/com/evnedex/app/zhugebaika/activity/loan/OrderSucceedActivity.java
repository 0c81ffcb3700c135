package com.evnedex.app.zhugebaika.activity.loan;

import android.support.v7.app.AppCompatActivity;

/**
 * 支付成功，由银行卡支付完成后打开。
 */
public class OrderSucceedActivity extends AppCompatActivity {
}
