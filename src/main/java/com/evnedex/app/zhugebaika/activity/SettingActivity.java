package com.evnedex.app.zhugebaika.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 系统设置，由我的页面打开。
 */
public class SettingActivity extends AppCompatActivity {
}
