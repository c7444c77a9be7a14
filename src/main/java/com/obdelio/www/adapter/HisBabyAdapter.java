/*
 * Shows a list of HisBaby goods in a ListView, one row each, with image, title, price, rebate,
 * shop, ratio and first and last view times. getView reuses a recycled row through the ViewHolder
 * stored in its tag, and each row click saves the item's id, title, image and URL to preferences
 * before opening the goods detail. The private order-update and footprint requests post signed
 * parameters through an MQuery, and their replies come back to onAccessComplete, which logs the
 * server message.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obdelio.www.R;
import com.obdelio.www.enty.HisBaby;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.utils.ActivityJump;
import com.obdelio.www.utils.AppNameUtis;
import com.obdelio.www.utils.L;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.Sign;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;

public class HisBabyAdapter extends BaseAdapter implements NetAccess.NetAccessListener {

    /**
     * Shared by every getView call and replaced each time, so it only holds the views of the row
     * being bound.
     */
    ViewHolder holder;
    MQuery mq;
    List<HisBaby> list;
    Activity activity;

    public HisBabyAdapter(List<HisBaby> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new MQuery is made on every getView call, and the private request methods use the one
        // from the latest call.
        mq = new MQuery(activity);
        // This fresh holder is only kept for new rows; a recycled row replaces it with the holder
        // stored in its tag.
        holder = new ViewHolder();
        if (convertView == null) {
            // Inflated with no parent, so the ListView supplies the row's layout params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_his_baby, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.fan = (TextView) convertView.findViewById(R.id.fan);
            holder.store = (TextView) convertView.findViewById(R.id.store);
            holder.percent = (TextView) convertView.findViewById(R.id.percent);
            holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
            holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
            holder.ling_price = (TextView) convertView.findViewById(R.id.ling_price);
            holder.ling = (LinearLayout) convertView.findViewById(R.id.ling);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(activity).load(list.get(position).getGoods_img()).dontAnimate().into(holder.img);
        mq.id(holder.title).text(list.get(position).getGoods_title());
        mq.id(holder.price).text("¥" + list.get(position).getGoods_price());
        // The rebate text joins the amount with an app-specific rebate name from AppNameUtis.
        mq.id(holder.fan).text("返" + list.get(position).getReturnfb() + AppNameUtis.getFanliName(activity));
        if (list.get(position).getGoods_shop() != null) {
            // 复用的行可能之前被隐藏过
            holder.store.setVisibility(View.VISIBLE);
            mq.id(holder.store).text("来自：" + list.get(position).getGoods_shop());
        } else {
            mq.id(holder.store).visibility(View.GONE);
        }
        mq.id(holder.percent).text(list.get(position).getReturnbl());
        mq.id(holder.start_time).text("首次查看:" + list.get(position).getStarttime());
        mq.id(holder.end_time).text("最后查看:" + list.get(position).getEndtime());
        // The listener captures this call's position, and a recycled row gets a new listener on
        // each bind, so clicks always use the current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.setPrefString(activity, "fnuo_id", list.get(position).getFnuo_id());
                SPUtils.setPrefString(activity, "goods_title", list.get(position).getGoods_title());
                SPUtils.setPrefString(activity, "goods_img", list.get(position).getGoods_img());
                SPUtils.setPrefString(activity, "fnuo_url", list.get(position).getFnuo_url());
                ActivityJump.toGoodsDetail(activity, list.get(position).getFnuo_url());
            }
        });

        return convertView;
    }

    private void sendOrder(String order_id, String goods_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("order_id", order_id);
        map.put("goods_id", goods_id);
        // The signature is built from key-and-value strings, such as "order_id" joined to the
        // order id, in the same order as the posted fields.
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "order_id" + order_id, "goods_id" + goods_id));
        mq.request().setParams(map).setFlag("send").byPost("https://www.app-host.example/?act=api&ctrl=updateOrder", this);
    }

    private void addfoot(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        map.put("sign", Sign.getSign("token" + Token.getToken(activity), "goodsid" + goodsid));
        // Uses the same "send" flag as sendOrder, so its reply is handled by the "send" branch
        // below.
        mq.request().setParams(map).setFlag("send").byPost("https://www.app-host.example/?act=api&ctrl=addfootmark", this);
    }

    @Override
    public void onAccessComplete(boolean ok, String object, VolleyError error, String flag) {
        // Any exception from a missing flag or unparsable JSON is caught and ignored, so a bad
        // reply only skips the log line.
        try {
            if (flag.equals("send")) {
                if (NetResult.isSuccess(activity, ok, object, error)) {
                    JSONObject js = JSONObject.parseObject(object);
                    L.i(js.getString("msg"));
                }
            }

            if (flag.equals("addfoot")) {
                if (NetResult.isSuccess(activity, ok, object, error)) {
                    JSONObject js = JSONObject.parseObject(object);
                    L.i(js.getString("msg"));
                }
            }
        } catch (Exception e) {

        }
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView price;
        TextView fan;
        TextView store;
        TextView percent;
        TextView start_time;
        TextView end_time;
        TextView ling_price;
        LinearLayout ling;
    }
}
