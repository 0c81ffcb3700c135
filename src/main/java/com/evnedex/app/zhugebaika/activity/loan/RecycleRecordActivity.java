package com.evnedex.app.zhugebaika.activity.loan;

import android.support.v7.app.AppCompatActivity;

/**
 * 回收记录，由我的页面和首页的重复申请提示打开。
 */
public class RecycleRecordActivity extends AppCompatActivity {
}
