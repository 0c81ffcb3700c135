package com.evnedex.app.zhugebaika.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 意见反馈，由我的页面打开。
 */
public class FeedbackActivity extends AppCompatActivity {
}
