/*
 * Backs a grid of menu entries. Each MyGrid item is inflated into an item_me cell that shows its
 * image and name through MQuery. A click on the cell opens a screen chosen by the item's type
 * string. Most types map to a fixed activity. Several read SPUtils preference flags inside the
 * click handler, so the target follows what those flags hold when tapped, not when the cell was
 * drawn. Web-backed types go through WebActivity with a url extra, and some fall back to a
 * MeFragment static URL when the item's own url is empty.
 */
package com.obdelio.www.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelio.www.R;
import com.obdelio.www.distrube.DistributionActivity;
import com.obdelio.www.enty.MyGrid;
import com.obdelio.www.fragment.MeFragment;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.ui.BillActivity;
import com.obdelio.www.ui.FindOrderActivity;
import com.obdelio.www.ui.HighReturnNewActivity;
import com.obdelio.www.ui.HisBabyActivity;
import com.obdelio.www.ui.MyFavoriteActivity;
import com.obdelio.www.ui.ServiceActivity;
import com.obdelio.www.ui.ShakeHisActivity;
import com.obdelio.www.ui.WebActivity;
import com.obdelio.www.ui.agent.AgentActivity;
import com.obdelio.www.ui.agent.ApplicationAgentActivity;
import com.obdelio.www.ui.agent.ApplicationFailActivity;
import com.obdelio.www.ui.agent.ApplicationWaitActivity;
import com.obdelio.www.ui.newinvite.InviteActivity;
import com.obdelio.www.ui.partner.ApplicationPartnerActivity;
import com.obdelio.www.ui.partner.PartnerCenterActivity;
import com.obdelio.www.ui.vip.MyVipActivity;
import com.obdelio.www.ui.vip.VipActivity;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.T;
import com.obdelio.www.utils.Token;

import java.util.List;

/**
 *
 * 菜单Adapter
 *
 */
public class MyGridAdapter extends BaseAdapter {
    /**
     * Backing items, read by position in every callback, so their order and size must match what
     * the grid shows.
     */
    List<MyGrid> list;
    /**
     * Host used as the Context for inflation, MQuery, preference reads and every startActivity
     * call.
     */
    FragmentActivity activity;
    /**
     * Both fields are reassigned on each getView call and hold only the last cell bound; the click
     * listener uses neither.
     */
    MQuery mq;
    ViewHolder holder;

    public MyGridAdapter(List<MyGrid> list, FragmentActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives an empty grid.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery bound to the host activity is built on each call and used only to fill this
        // cell's image and text.
        mq = new MQuery(activity);
        holder = new ViewHolder();
        // Only a freshly inflated cell looks up its child views and stores the holder in its tag;
        // a recycled convertView already carries one, which replaces the ViewHolder created above.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_me,
                    parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.me_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Image and name are rebound on every call because a recycled cell still shows the
        // previous item's content.
        mq.id(holder.img).image(list.get(position).getImg());
        mq.id(holder.title).text(list.get(position).getName());
        // A new listener replaces the old one on each bind and captures position, so a click reads
        // the item at that index of list at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each check below compares type against a different string, so at most one branch
                // runs; for example "10" matches only the "10" branch, and a null type or any
                // value outside "0" to "19" starts nothing.
                String type = list.get(position).getType();
                if(type != null){
                    if(type.equals("0")){
                        //打开条目自带的网页
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url",list.get(position).getUrl());
                        activity.startActivity(intent);
                    }

                    if(type.equals("1")){
                        //我的账单
                        activity.startActivity(new Intent(activity, BillActivity.class));
                    }

                    if(type.equals("2")){
                        //签到有礼
                        Intent intent = new Intent(activity, WebActivity.class);
                        // An empty item url falls back to MeFragment.qdurl; any other value is
                        // passed through unchanged.
                        if(list.get(position).getUrl().equals("")){
                            intent.putExtra("url",MeFragment.qdurl);
                        }else{
                            intent.putExtra("url",list.get(position).getUrl());
                        }
                        activity.startActivity(intent);
                    }

                    if(type.equals("3")){
                        //我的淘宝购物车
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url","https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia");
                        activity.startActivity(intent);
                    }

                    if(type.equals("4")){
                        //我的京东购物车
                        Intent intent = new Intent(activity, WebActivity.class);
                        intent.putExtra("url","https://p.m.jd.com/cart/cart.action?sid=YOUR_JD_SID");
                        activity.startActivity(intent);
                    }

                    if(type.equals("5")){
                        //我的收藏
                        activity.startActivity(new Intent(activity, MyFavoriteActivity.class));
                    }

                    if(type.equals("6")){
                        //分销/会员
                        if(SPUtils.getPrefString(activity,"vip_extend_onoff","").equals("0")){
                            activity.startActivity(new Intent(activity, DistributionActivity.class));
                        }else{
                            Intent intent = new Intent(activity, VipActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    if(type.equals("7")){
                        //红包
                        Intent intent = new Intent(activity, WebActivity.class);
                        // The hbao extra is set only in this branch; the url follows the same
                        // empty-url fallback, here to MeFragment.qhburl.
                        intent.putExtra("hbao","1");
                        if(list.get(position).getUrl().equals("")){
                            intent.putExtra("url",MeFragment.qhburl);
                        }else{
                            intent.putExtra("url",list.get(position).getUrl());
                        }
                        activity.startActivity(intent);
                    }

                    if(type.equals("8")){
                        //邀请有礼
                        if(SPUtils.getPrefString(activity,"vip_extend_onoff","").equals("0")){
                            Intent intent = new Intent(activity, InviteActivity.class);
                            activity.startActivity(intent);
                        }else{
                            Intent intent = new Intent(activity, VipActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    if(type.equals("9")){
                        activity.startActivity(new Intent(activity, HisBabyActivity.class));
                    }

                    if(type.equals("10")){
                        // The title comes from the item's name; the other three extras are fixed
                        // strings passed as they are.
                        Intent intent = new Intent(activity, HighReturnNewActivity.class);
                        intent.putExtra("title",list.get(position).getName());
                        intent.putExtra("type_one","3");
                        intent.putExtra("type_two","11");
                        intent.putExtra("item","0");
                        activity.startActivity(intent);
                    }

                    if(type.equals("11")){
                        //平台服务
                        activity.startActivity(new Intent(activity, ServiceActivity.class));
                    }

                    if(type.equals("12")){
                        //关于我们
                        Intent intent = new Intent(activity, WebActivity.class);
                        // Same empty-url fallback, here to MeFragment.gywm.
                        if(list.get(position).getUrl().equals("")){
                            intent.putExtra("url",MeFragment.gywm);
                        }else{
                            intent.putExtra("url",list.get(position).getUrl());
                        }
                        activity.startActivity(intent);
                    }

                    if(type.equals("13")){
                        //会员等级
                        Intent intent = new Intent(activity, WebActivity.class);
                        // The token is fetched when the item is clicked and concatenated onto the
                        // end of the fixed query string.
                        intent.putExtra("url","https://www.shop.example/?mod=wap&act=memgrade&ctrl=grade&token=" +Token.getToken(activity));
                        activity.startActivity(intent);
                    }

                    // An is_agent value of "1" goes straight to AgentActivity. Otherwise dl_checks
                    // picks the screen: "0" opens the waiting page, "1" opens AgentActivity, "2"
                    // opens the failure page and "3" opens the application form. Any other
                    // dl_checks value, including a missing key read as empty, starts nothing.
                    if(type.equals("14")){
                        //代理申请
                        if(SPUtils.getPrefString(activity,"is_agent","").equals("1")){
                            //是代理
                            Intent intent = new Intent(activity, AgentActivity.class);
                            activity.startActivity(intent);
                        }else{
                            //不是代理
                            if (SPUtils.getPrefString(activity,"dl_checks","").equals("0")) {
                                //待审核
                                Intent intent = new Intent(activity, ApplicationWaitActivity.class);
                                activity.startActivity(intent);
                            } else if (SPUtils.getPrefString(activity,"dl_checks","").equals("1")) {
                                //是代理
                                Intent intent = new Intent(activity, AgentActivity.class);
                                activity.startActivity(intent);
                            } else if (SPUtils.getPrefString(activity,"dl_checks","").equals("2")) {
                                //申请失败
                                Intent intent = new Intent(activity, ApplicationFailActivity.class);
                                activity.startActivity(intent);
                            } else if (SPUtils.getPrefString(activity,"dl_checks","").equals("3")) {
                                //可申请
                                Intent intent = new Intent(activity, ApplicationAgentActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    }

                    // Only an is_agent value of exactly "1" opens MyVipActivity; a missing key or
                    // any other value opens VipActivity.
                    if(type.equals("15")){
                        //代理进入我的会员，否则进入会员页
                        if(SPUtils.getPrefString(activity,"is_agent","").equals("1")){
                            Intent intent = new Intent(activity, MyVipActivity.class);
                            activity.startActivity(intent);
                        }else{
                            Intent intent = new Intent(activity, VipActivity.class);
                            activity.startActivity(intent);
                        }
                    }

                    if(type.equals("16")){
                        //摇一摇记录
                        activity.startActivity(new Intent(activity, ShakeHisActivity.class));
                    }

                    if(type.equals("17")){
                        //积分
                        Intent intent = new Intent(activity, WebActivity.class);
                        // Same pattern as type "13": the click-time token is appended to a
                        // different fixed URL.
                        intent.putExtra("url","https://www.shop.example/?mod=wap&act=paybalance&ctrl=integral&token=" +Token.getToken(activity));
                        activity.startActivity(intent);
                    }

                    if(type.equals("18")){
                        //查找订单
                        activity.startActivity(new Intent(activity, FindOrderActivity.class));
                    }

                    // When hhr_openCheck is "0", an is_hhr value of "0" opens the application
                    // form, and any other is_hhr value, including a missing key, opens the partner
                    // center. When hhr_openCheck is "1", hhr_checks chooses the route. Any other
                    // hhr_openCheck value does nothing.
                    if(type.equals("19")){
                        //申请为合伙人
                        if(SPUtils.getPrefString(activity,"hhr_openCheck","").equals("0")){
                            //无需审核
                            if(SPUtils.getPrefString(activity,"is_hhr","").equals("0")){
                                //不是合伙人
                                activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
                            }else{
                                //是合伙人
                                activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                            }
                        }else if(SPUtils.getPrefString(activity,"hhr_openCheck","").equals("1")){
                            //需要审核
                            if(SPUtils.getPrefString(activity,"hhr_checks","").equals("0")){
                                // Status "0" only shows a message and opens no screen.
                                T.showMessage(activity,"您的申请正在审核中!");
                            }else if(SPUtils.getPrefString(activity,"hhr_checks","").equals("1")){
                                activity.startActivity(new Intent(activity, PartnerCenterActivity.class));
                            }else if(SPUtils.getPrefString(activity,"hhr_checks","").equals("2")){
                                // Status "2" shows the message and then reopens the application
                                // form. Status "3" opens the form without a message, and unmatched
                                // statuses do nothing.
                                T.showMessage(activity,"您的申请审核失败，请重新提交!");
                                activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
                            }else if(SPUtils.getPrefString(activity,"hhr_checks","").equals("3")){
                                activity.startActivity(new Intent(activity, ApplicationPartnerActivity.class));
                            }
                        }

                    }
                }
            }
        });
        // The same view comes back whether it was inflated or recycled, now bound to this
        // position.
        return convertView;

    }

    /**
     * Caches the two child views of an item_me cell so that recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
    }


}
