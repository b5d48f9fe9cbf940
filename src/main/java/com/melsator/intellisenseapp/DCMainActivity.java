package com.melsator.intellisenseapp;

import android.os.Bundle;

import com.melsator.intellisenseapp.base.BaseFragmentActivity;
import com.melsator.intellisenseapp.fragment.home.HomeFragment;

// 所有 BaseFragment 页面的宿主，首页为 HomeFragment
public class DCMainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startFragment(new HomeFragment());
        }
    }
}
