/*
 * Shows the partner's team: one inflated header view sits above a member list that pages 20 rows
 * at a time. initView sets page to 1 and requests with flag "team", and that reply creates list
 * and adapter and attaches the header. Stopping the scroll on the footer raises page and requests
 * with flag "add", and those replies append. A failed "add" lowers page again, so the next stop at
 * the bottom asks for the same page. A page shorter than 20 rows hides the footer, which ends
 * paging.
 */
package com.obdelio.www.ui.partner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.PartnerMeTeamListAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.PartnerMeTeamList;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.T;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的团队：头部下面是成员列表
 */
public class PartnerMeTeamActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    private MQuery mq;
    /**
     * Inflated once in initData and reused as the header of every adapter built for a "team"
     * reply.
     */
    private View head_view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PartnerMeTeamListAdapter adapter;
    private List<PartnerMeTeamList> list;
    /**
     * The 1-based page number sent as p and shared by the scroll listener and the reply handler.
     */
    private int page;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_recycler_list);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.tv_title).text("我的团队");
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Inflated against recyclerView for its layout params but not attached; the adapter places
        // it through setHeaderView.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_partner_me_team, recyclerView, false);
        // The listener does nothing until the first reply has set adapter, and nothing once the
        // footer is hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停在最后一条（底部加载条）时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && adapter.isShowFooter()
                        && linearLayoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // Example: page 2 held 20 rows, so stopping on the footer now asks for page 3,
                    // rows 41 to 60.
                    page++;
                    getTeam("add");
                }
            }
        });
    }

    @Override
    public void initView() {
        page = 1;
        getTeam("team");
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

    private void getTeam(String flag) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The saved token is sent, or the empty default when nobody is logged in.
        map.put("token", Token.getToken(this));
        map.put("p", page + "");
        // This row count and the 20 compared in onAccessComplete have to stay equal, or paging
        // stops early or never.
        map.put("num", "20");
        mq.request().setParams3(map).setFlag(flag).byPost(Urls.METEAM, this);
    }

    @Override
    public void onAccessComplete(boolean result, String data, VolleyError volleyError, String flag) {
        try {
            // A failed "team" reply leaves the screen as it was.
            if (!NetResult.isSuccess(this, result, data, volleyError)) {
                // 下一页失败时退回页码，再滑到底部时重新请求这一页
                if (flag.equals("add")) {
                    page--;
                }
                return;
            }
            JSONObject jo = JSON.parseObject(data);
            // A success value other than "1" only shows the server's msg; list, adapter and page
            // stay as they are.
            if (!jo.getString("success").equals("1")) {
                T.showMessage(this, jo.getString("msg"));
                return;
            }
            JSONArray jsarr = jo.getJSONArray("data");
            if (flag.equals("team")) {
                list = JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class);
                adapter = new PartnerMeTeamListAdapter(this, list);
                // The header is set before setAdapter, so the first layout already includes it.
                adapter.setHeaderView(head_view);
                recyclerView.setAdapter(adapter);
            }
            if (flag.equals("add")) {
                // Adds to the list the adapter was built with; the "team" reply must have run
                // before any "add".
                list.addAll(JSON.parseArray(jsarr.toJSONString(), PartnerMeTeamList.class));
            }
            // 不足一页即已加载完，隐藏底部
            if (jsarr.size() < 20) {
                adapter.isShowFooter(false);
            }
            // Redraws after either flag, including after the footer has just been hidden.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
