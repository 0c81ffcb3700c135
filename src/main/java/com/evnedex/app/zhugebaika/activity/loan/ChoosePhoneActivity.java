package com.evnedex.app.zhugebaika.activity.loan;

import android.support.v7.app.AppCompatActivity;

/**
 * 选择手机，由首页的估价入口打开。
 */
public class ChoosePhoneActivity extends AppCompatActivity {
}
