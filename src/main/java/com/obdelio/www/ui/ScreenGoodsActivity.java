/*
 * Filter page that returns a keyword, a price range and one category to its caller. The category
 * list is fetched for the type extra and shown with ClassifyAdapter, whose isCheckMap check()
 * leaves with exactly one entry true. The preselected index comes from the lastPositon extra.
 * Confirming packs the inputs into an Intent, sets result code 2 and finishes, while back finishes
 * without calling setResult.
 */
package com.obdelio.www.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.ClassifyAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.HighReturnGrid;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选：关键词、价格区间和分类，确定后返回结果码2
 */
public class ScreenGoodsActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private ClassifyAdapter adapter;
    private List<HighReturnGrid> list;
    /**
     * Index of the selected category: starts from the lastPositon extra, 0 if that extra is
     * absent, and is returned as a string.
     */
    private int position;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_screen_goods);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        position = getIntent().getIntExtra("lastPositon", 0);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_screen);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        mq.id(R.id.tv_title).text("筛选");
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_confirm).clicked(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", getIntent().getStringExtra("type"));
        mq.request().setParams3(map).setFlag("cates").byPost(Urls.classify, this);
    }

    //选中第index个分类
    private void check(int index) {
        // Every existing entry is cleared before index is marked, so the previous choice is unset.
        // check needs adapter, which both callers create before calling it.
        position = index;
        for (Map.Entry<Integer, Boolean> entry : adapter.isCheckMap.entrySet()) {
            entry.setValue(false);
        }
        adapter.isCheckMap.put(index, true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:
                Intent intent = new Intent();
                // A missing field reads as an empty string, so the result always carries all three
                // text keys.
                intent.putExtra("keyword", mq.id(R.id.et_keyword).getText());
                intent.putExtra("low_price", mq.id(R.id.et_low_price).getText());
                intent.putExtra("high_price", mq.id(R.id.et_high_price).getText());
                intent.putExtra("sort", "1");
                // Falls back to an empty cid when the categories have not loaded or position lies
                // beyond the list; example: position 7 with 5 categories sends "".
                intent.putExtra("cid", list != null && position < list.size() ? list.get(position).getId() : "");
                intent.putExtra("position", String.valueOf(position));
                setResult(2, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("cates") && NetResult.isSuccess(this, success, object, error)) {
            JSONObject json = JSONObject.parseObject(object);
            if ("1".equals(json.getString("success"))) {
                list = JSON.parseArray(json.getJSONArray("data").toJSONString(), HighReturnGrid.class);
                // 自己的子类：监听器按适配器类保存，不与高佣页的分类列表共用
                adapter = new ClassifyAdapter(this, list) {
                };
                adapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        check(index);
                    }
                });
                recyclerView.setAdapter(adapter);
                // Applies the carried-over selection once the rows exist; example: a lastPositon
                // of 3 checks the fourth category.
                check(position);
            }
        }
    }
}
