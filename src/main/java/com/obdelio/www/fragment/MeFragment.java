/*
 * Shows either a login prompt or the signed-in user's nickname and menu. Each time the fragment
 * resumes while visible, or is shown again, getData runs. With an empty token it shows the login
 * prompt; otherwise it posts to Urls.info. A successful "info" reply saves four flags to
 * preferences, replaces the three static URLs, shows the nickname and rebuilds the menu grid from
 * the reply. A reply whose success field is not "1" brings back the login prompt instead.
 */
package com.obdelio.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.adapter.MyGridAdapter;
import com.obdelio.www.dao.BaseFragment;
import com.obdelio.www.enty.MyGrid;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.ui.MyMessageActivity;
import com.obdelio.www.utils.ActivityJump;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;

/**
 * 我的：用户信息与菜单
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener {

    // 签到、红包、关于我们的网址，菜单条目没有网址时使用
    public static String qdurl = "";
    public static String qhburl = "";
    /**
     * All three start as "" and are overwritten on every successful info reply. A key missing from
     * the reply leaves the field null.
     */
    public static String gywm = "";
    /**
     * Root view from createView, kept so that initData can bind MQuery and find the grid inside
     * it.
     */
    private View view;
    private MQuery mq;
    private GridView gridView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_me, container, false);
        return view;
    }

    @Override
    public void initData() {
        // MQuery is bound to the root view, so its id lookups search inside this fragment's
        // layout.
        mq = new MQuery(view);
        gridView = (GridView) view.findViewById(R.id.gv_me);
    }

    @Override
    public void initView() {
        // Both taps are handled in onClick.
        mq.id(R.id.tv_login).clicked(this);
        mq.id(R.id.tv_message).clicked(this);
    }

    // 登录回来或重新显示时刷新
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not fetch. onHiddenChanged does the fetch once the fragment is
        // shown again.
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so this branch does the refresh in
        // that case.
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        // An empty token means the user is logged out. The method returns before any request, so
        // the nickname and menu from an earlier session stay as they were.
        if (Token.getToken(getActivity()).equals("")) {
            showLogin(true);
            return;
        }
        // The request is sent with an empty parameter map, and the reply is routed by the flag
        // "info".
        mq.request().setParams2(new HashMap<String, String>()).setFlag("info").byPost(Urls.info, this);
    }

    /**
     * true shows the login prompt and hides the nickname; false does the reverse.
     */
    private void showLogin(boolean login) {
        mq.id(R.id.tv_login).visibility(login ? View.VISIBLE : View.GONE);
        mq.id(R.id.tv_nickname).visibility(login ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                ActivityJump.toLogin(getActivity());
                break;
            case R.id.tv_message:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Replies that arrive after the fragment has left its activity, or that carry another
        // flag, are dropped before any view is touched.
        if (getActivity() == null || !flag.equals("info") || !NetResult.isSuccess(getActivity(), success, object, error)) {
            return;
        }
        JSONObject json = JSONObject.parseObject(object);
        if (!"1".equals(json.getString("success"))) {
            // token无效，重新登录
            showLogin(true);
            return;
        }
        JSONObject data = json.getJSONObject("data");
        // Each of the four values is stored under a preference key with the same name as its JSON
        // key.
        for (String key : new String[]{"is_agent", "dl_checks", "is_hhr", "hhr_checks"}) {
            SPUtils.setPrefString(getActivity(), key, data.getString(key));
        }
        qdurl = data.getString("qdurl");
        qhburl = data.getString("qhburl");
        gywm = data.getString("gywm");
        showLogin(false);
        mq.id(R.id.tv_nickname).text(data.getString("nickname"));
        // The menu array is turned back into JSON text and parsed into MyGrid objects by property
        // name.
        List<MyGrid> menu = JSON.parseArray(data.getJSONArray("menu").toJSONString(), MyGrid.class);
        // A new adapter is created on each refresh, replacing the grid's old one.
        gridView.setAdapter(new MyGridAdapter(menu, getActivity()));
    }
}
