/*
 * Shows the goods of one category in a paged vertical list. Startup runs as a chain: initView
 * requests the category list for type_one. The classify response takes the entry at index item and
 * stores its id as cid, and only then is page 1 of the goods requested. Later pages load when the
 * list settles on its last row while the footer is shown. All three responses arrive in
 * onAccessComplete, where their flag tells them apart.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.HighReturnNewAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.HighReturnGrid;
import com.obdelio.www.enty.HomeGoods;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.T;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 某一分类的商品列表（标题、一级分类类型、商品类型、分类下标由 extras 给出）
 */
public class HighReturnNewActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private HighReturnNewAdapter adapter;
    private List<HomeGoods> list;
    /**
     * cid stays null until the classify response arrives; item is a string extra holding a
     * zero-based index into the category list.
     */
    private String type_one, type_two, item, cid;
    /**
     * One-based page number, sent as p; getGoods resets it and addGoods advances it.
     */
    private int page;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_recycler_list);
    }

    @Override
    public void initData() {
        type_one = getIntent().getStringExtra("type_one");
        type_two = getIntent().getStringExtra("type_two");
        item = getIntent().getStringExtra("item");
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text(getIntent().getStringExtra("title"));
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停在最后一条（底部加载条）时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.isShowFooter()
                        && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    addGoods();
                }
            }
        });
    }

    @Override
    public void initView() {
        getClassify();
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

    // 一级分类
    private void getClassify() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type_one);
        mq.request().setParams3(map).setFlag("classify").byPost(Urls.classify, this);
    }

    // 分类下第一页商品
    private void getGoods() {
        // Resetting here makes any repeated getGoods start again from the first page.
        page = 1;
        mq.request().setParams3(goodsParams()).setFlag("goods").byPost(Urls.goods, this);
    }

    // 下一页商品
    private void addGoods() {
        // Incremented before the request so that goodsParams sends the new page; a failed
        // transport undoes the step in onAccessComplete.
        page++;
        mq.request().setParams3(goodsParams()).setFlag("add").byPost(Urls.goods, this);
    }

    private HashMap<String, String> goodsParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("type", type_two);
        map.put("sort", "1");
        map.put("p", page + "");
        // The page size 20 matches the size checks in onAccessComplete, where a page returning
        // fewer rows is taken as the last one.
        map.put("num", "20");
        map.put("token", Token.getToken(this));
        return map;
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError volleyError, String flag) {
        try {
            if (!NetResult.isSuccess(this, result, data, volleyError)) {
                // 下一页失败时退回页码，再滑到底部时重新请求这一页
                if (flag.equals("add")) {
                    page--;
                }
                return;
            }
            // Exceptions below are caught and printed, leaving the screen as it was; causes
            // include a missing success field, a non-numeric or null item, and an index past the
            // category list.
            JSONObject jo = JSON.parseObject(data);
            if (!jo.getString("success").equals("1")) {
                T.showMessage(this, jo.getString("msg"));
                return;
            }
            if (flag.equals("classify")) {
                List<HighReturnGrid> classify = JSON.parseArray(jo.getJSONArray("data").toJSONString(), HighReturnGrid.class);
                // Example: item "2" selects the third category, and its id becomes the cid for
                // every later goods request.
                cid = classify.get(Integer.parseInt(item)).getId();
                getGoods();
            }
            if (flag.equals("goods")) {
                JSONArray jsarr = jo.getJSONArray("data");
                list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                adapter = new HighReturnNewAdapter(this, list);
                // Example: a first page of 13 rows hides the footer at once, so the scroll
                // listener never asks for page 2.
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                recyclerView.setAdapter(adapter);
            }
            if (flag.equals("add")) {
                JSONArray jsarr = jo.getJSONArray("data");
                // Appends to list, the object handed to the adapter with page 1, and then
                // refreshes; the page-1 adapter is kept.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
