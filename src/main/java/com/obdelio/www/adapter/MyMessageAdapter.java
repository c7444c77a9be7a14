/*
 * Binds MyMessage entries into item_message rows showing image, title, time, detail and a count
 * badge, with MQuery filling the image and text. The badge is visible only for items whose type is
 * "0". Clicks are routed by row position, not by item data. Rows 0 and 1 open SystemMsgActivity
 * with different type and title extras, rows 2 and 3 open fixed screens, and later rows do
 * nothing.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdelio.www.R;
import com.obdelio.www.enty.MyMessage;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.ui.MyReturnActivity;
import com.obdelio.www.ui.ServiceActivity;
import com.obdelio.www.ui.SystemMsgActivity;

import java.util.List;

/**
 *
 * 我的消息
 *
 */
public class MyMessageAdapter extends BaseAdapter {
    /**
     * Read by position in every callback; click routing relies on the first four rows always
     * appearing in the same order.
     */
    List<MyMessage> list;
    Activity activity;
    MQuery mq;
    ViewHolder holder;

    public MyMessageAdapter(List<MyMessage> list, Activity activity) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The new ViewHolder is kept only when a row is inflated; for a recycled row it is
        // replaced by the one stored in the tag.
        holder = new ViewHolder();
        mq = new MQuery(activity);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_message,
                    parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.new_num = (TextView) convertView.findViewById(R.id.new_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mq.id(holder.img).image(list.get(position).getImg());
        mq.id(holder.title).text(list.get(position).getTitle());
        mq.id(holder.time).text(list.get(position).getTime());
        mq.id(holder.detail).text(list.get(position).getDetail());
        // Visibility is set in both branches because a recycled row may still carry the badge
        // state of the item it showed before.
        if(list.get(position).getType().equals("0")){
            holder.new_num.setVisibility(View.VISIBLE);
            holder.new_num.setText(list.get(position).getNum());
        }else{
            holder.new_num.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // The captured position, not the item's type, picks the target. Position 0 passes
                // the item's id with type "2", and position 1 passes it with type "1".
                if(position == 0){
                    Intent intent = new Intent(activity, SystemMsgActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    intent.putExtra("type","2");
                    intent.putExtra("title","系统通知");
                    activity.startActivity(intent);
                }

                if(position == 1){
                    Intent intent = new Intent(activity, SystemMsgActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    intent.putExtra("type","1");
                    intent.putExtra("title","我的消息");
                    activity.startActivity(intent);
                }

                if(position == 2){
                    Intent intent = new Intent(activity, MyReturnActivity.class);
                    activity.startActivity(intent);
                }

                if(position == 3){
                    Intent intent = new Intent(activity, ServiceActivity.class);
                    activity.startActivity(intent);
                }


            }
        });
        return convertView;

    }

    /**
     * Holds the five child views of an item_message row; new_num is the badge toggled by the
     * item's type.
     */
    class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView detail;
        TextView new_num;
    }


}
