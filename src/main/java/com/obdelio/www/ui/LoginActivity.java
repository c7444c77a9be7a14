/*
 * Logs in with phone and password. Tapping btn_login reads both fields and posts them with the
 * flag login. A reply whose success is "1" stores data.token under the preference key token
 * through SPUtils and closes the page. Any other reply shows its msg and leaves the page open for
 * another try.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.T;

import java.util.HashMap;

/**
 * 登录：手机号+密码，成功后保存token
 */
public class LoginActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
    }

    @Override
    public void initView() {
        mq.id(R.id.tv_title).text("登录");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.btn_login).clicked(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_login:
                HashMap<String, String> map = new HashMap<String, String>();
                // getText yields an empty string for a missing field, so the request is still sent
                // with blank values.
                map.put("phone", mq.id(R.id.et_phone).getText());
                map.put("pwd", mq.id(R.id.et_pwd).getText());
                mq.request().setParams3(map).setFlag("login").byPost(Urls.login, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("login") && NetResult.isSuccess(this, success, object, error)) {
            // This callback has no try/catch, so a reply that is not a JSON object, or a success
            // without a data object, throws out of it.
            JSONObject json = JSONObject.parseObject(object);
            // Comparing from the literal side makes a missing success field count as a failure
            // rather than throw.
            if ("1".equals(json.getString("success"))) {
                SPUtils.setPrefString(this, "token", json.getJSONObject("data").getString("token"));
                finish();
            } else {
                T.showMessage(this, json.getString("msg"));
            }
        }
    }
}
