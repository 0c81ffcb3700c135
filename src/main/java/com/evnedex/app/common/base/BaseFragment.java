/*
 * Gives subclasses two setup hooks that run once the host activity has been created, so each page
 * only fills in its own steps.
 */
package com.evnedex.app.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Fragment基类：视图创建后依次调用 initView()、initData()
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before data loads, so initData can already use them.
        initView();
        initData();
    }
}
