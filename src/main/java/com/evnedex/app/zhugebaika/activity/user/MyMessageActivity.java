package com.evnedex.app.zhugebaika.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 消息中心，由首页和我的页面的消息图标打开。
 */
public class MyMessageActivity extends AppCompatActivity {
}
