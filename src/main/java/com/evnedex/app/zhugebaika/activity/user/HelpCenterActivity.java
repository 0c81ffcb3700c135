package com.evnedex.app.zhugebaika.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 帮助中心，由我的页面打开。
 */
public class HelpCenterActivity extends AppCompatActivity {
}
