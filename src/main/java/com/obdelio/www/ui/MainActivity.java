/*
 * Hosts three tabbed fragments in main_content and fetches the basic settings in the background.
 * Each fragment is created the first time its tab is selected and afterwards only hidden or shown,
 * so its state survives tab switches. The selected tab's text turns red and the others gray1. The
 * settings response copies five switches from its data object into preferences through SPUtils,
 * with no dialog shown.
 */
package com.obdelio.www.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.R;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.fragment.HighReturnCopyFragment;
import com.obdelio.www.fragment.MeFragment;
import com.obdelio.www.fragment.newfragment.HighQuanCopyFragment;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.utils.SPUtils;

import java.util.HashMap;

/**
 * 首页：底部三个标签（高佣、领券、我的）切换对应的Fragment
 */
public class MainActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener {

    /**
     * The order defines the index used by select and by fragments: 0 is tab_high, 1 is tab_quan
     * and 2 is tab_me.
     */
    private static final int[] TABS = {R.id.tab_high, R.id.tab_quan, R.id.tab_me};
    // 基本设置里要保存的开关
    private static final String[] SETTINGS = {"app_goods_fenxiang_type", "appopentaobao_onoff",
            "dg_goods_open_type", "vip_extend_onoff", "hhr_openCheck"};
    private MQuery mq;
    private Fragment[] fragments = new Fragment[TABS.length];
    /**
     * -1 means nothing is shown yet, so the first select has nothing to hide.
     */
    private int current = -1;

    @Override
    public void createActivity(Bundle paramBundle) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initData() {
        mq = new MQuery(this);
        for (int tab : TABS) {
            mq.id(tab).clicked(this);
        }
    }

    @Override
    public void initView() {
        // Sent before select(0) but answered asynchronously, so the first tab appears without
        // waiting for the settings.
        mq.request().setParams3(new HashMap<String, String>()).setFlag("setting").showDialog(false)
                .byPost(Urls.basesetting, this);
        select(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_high:
                select(0);
                break;
            case R.id.tab_quan:
                select(1);
                break;
            case R.id.tab_me:
                select(2);
                break;
            default:
                break;
        }
    }

    //显示第index个标签，Fragment只添加一次，之后显示/隐藏
    private void select(int index) {
        // Tapping the tab that is already selected does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // Example: going from tab 0 to tab 2 for the first time hides fragment 0 and adds a
            // new MeFragment; the next visit to tab 2 only shows it.
            fragments[index] = index == 0 ? new HighReturnCopyFragment()
                    : index == 1 ? new HighQuanCopyFragment() : new MeFragment();
            ft.add(R.id.main_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
        for (int i = 0; i < TABS.length; i++) {
            mq.id(TABS[i]).textColor(ContextCompat.getColor(this, i == index ? R.color.red : R.color.gray1));
        }
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        if (flag.equals("setting") && NetResult.isSuccess(this, success, object, error)) {
            JSONObject json = JSONObject.parseObject(object);
            if ("1".equals(json.getString("success"))) {
                JSONObject data = json.getJSONObject("data");
                for (String key : SETTINGS) {
                    // A key absent from data is passed on as null, because fastjson's getString
                    // returns null for missing keys.
                    SPUtils.setPrefString(this, key, data.getString(key));
                }
            }
        }
    }
}
