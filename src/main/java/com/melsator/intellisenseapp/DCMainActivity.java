package com.melsator.intellisenseapp;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.melsator.intellisenseapp.base.BaseFragmentActivity;
import com.melsator.intellisenseapp.common.http.callback.json.JsonCallback;
import com.melsator.intellisenseapp.common.utils.AppUtils;
import com.melsator.intellisenseapp.model.DCOSSResponse;
import com.melsator.intellisenseapp.fragment.home.HomeFragment;

// 所有 BaseFragment 页面的宿主，首页为 HomeFragment
public class DCMainActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startFragment(new HomeFragment());
        }
        // 工单页面上传图片用的 OSS 策略
        OkGo.<DCOSSResponse>get(AppUtils.getServerAddress() + "/oss/signature")
                .tag(this)
                .headers("Content-Type", "application/json")
                .execute(new JsonCallback<DCOSSResponse>() {
                    @Override
                    public void onSuccess(Response<DCOSSResponse> response) {
                        if (response.body() != null) {
                            AppUtils.setmOSSItem(response.body().getItem());
                        }
                    }
                });
    }
}
