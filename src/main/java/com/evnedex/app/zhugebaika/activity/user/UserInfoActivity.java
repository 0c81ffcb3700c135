package com.evnedex.app.zhugebaika.activity.user;

import android.support.v7.app.AppCompatActivity;

/**
 * 我的资料，由我的页面打开。
 */
public class UserInfoActivity extends AppCompatActivity {
}
