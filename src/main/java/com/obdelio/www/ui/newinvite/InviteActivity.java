/*
 * Shows a ranking list fetched in one request. initData wires the back button and the title, and
 * gives the RecyclerView a vertical layout. initView then posts a single request flagged "hero" to
 * Urls.HERO, and onAccessComplete turns the reply's data array into Hero rows behind a new
 * HeroAdapter. initView uses mq, which initData creates, so initData has to run first.
 */
package com.obdelio.www.ui.newinvite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.HeroAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.Hero;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.T;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请有礼：邀请好友排行榜
 */
public class InviteActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private RecyclerView recyclerView;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_recycler_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("邀请有礼");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initView() {
        // setParams2 带上已保存的 token
        mq.request().setParams2(new HashMap<String, String>()).setFlag("hero").byPost(Urls.HERO, this);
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
            // Only the reply flagged "hero" is handled, and replies that NetResult.isSuccess
            // rejects are dropped without touching the list.
            if (flag.equals("hero") && NetResult.isSuccess(this, result, data, volleyError)) {
                JSONObject jo = JSON.parseObject(data);
                // A success value of "1" means data holds the ranking; any other value shows the
                // reply's msg field as a toast and leaves the list as it was.
                if (jo.getString("success").equals("1")) {
                    List<Hero> list = JSON.parseArray(jo.getJSONArray("data").toJSONString(), Hero.class);
                    // Each reply builds a new adapter, so a repeated request replaces the rows
                    // instead of adding to them.
                    HeroAdapter adapter = new HeroAdapter(this, list);
                    // 排行榜一次返回全部，不分页
                    adapter.isShowFooter(false);
                    recyclerView.setAdapter(adapter);
                } else {
                    T.showMessage(this, jo.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
