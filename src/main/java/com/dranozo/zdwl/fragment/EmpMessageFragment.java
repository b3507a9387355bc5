/*
 * Subclasses BaseFragment, overriding its view-building and JSON-data hooks, which here supply
 * nothing.
 */
package com.dranozo.zdwl.fragment;

import android.view.View;

/**
 * 用户消息
 * 
 */

public class EmpMessageFragment extends BaseFragment {

    @Override
    public View initView() {
        return null;
    }

    @Override
    public void initJsonData() {

    }
}
