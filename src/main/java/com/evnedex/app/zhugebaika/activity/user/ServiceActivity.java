package com.evnedex.app.zhugebaika.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 客服中心，由首页打开。
 */
public class ServiceActivity extends AppCompatActivity {
}
