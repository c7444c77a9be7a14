/*
 * Shows the message list. initView posts the token, and the response with flag msg becomes
 * MyMessage rows shown through MyMessageAdapter. NetResult reports a transport failure. A reply
 * whose success field is not "1" passes its msg to T.showMessage. Parse errors are caught and
 * printed, so the list stays empty rather than the page failing.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.MyMessageAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.MyMessage;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.T;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private ListView listView;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("我的消息");
        // Found during initData; its adapter is attached later, only when a successful response
        // arrives.
        listView = (ListView) findViewById(R.id.list_view);
    }

    @Override
    public void initView() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        // One request per visit, so the flag msg only filters out callbacks meant for other
        // requests.
        mq.request().setParams3(map).setFlag("msg").byPost(Urls.message, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError volleyError, String flag) {
        try {
            if (flag.equals("msg") && NetResult.isSuccess(this, result, data, volleyError)) {
                JSONObject jo = JSON.parseObject(data);
                // A missing success field throws here and is absorbed by the catch below.
                if (jo.getString("success").equals("1")) {
                    List<MyMessage> list = JSON.parseArray(jo.getJSONArray("data").toJSONString(), MyMessage.class);
                    listView.setAdapter(new MyMessageAdapter(list, this));
                } else {
                    T.showMessage(this, jo.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
