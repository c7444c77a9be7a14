/*
 * Fills a grid of categories with a name and an image per cell, reusing recycled cells. A click
 * closes the category popup and opens HighReturnNewActivity for that cell. The popup and the goods
 * type are read from static fields of two fragments rather than from this adapter.
 * HighReturnCopyFragment's pair is used only while its popup is showing, and
 * HighQuanCopyFragment's pair is used otherwise.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdelio.www.R;
import com.obdelio.www.enty.HighReturnGrid;
import com.obdelio.www.fragment.HighReturnCopyFragment;
import com.obdelio.www.fragment.newfragment.HighQuanCopyFragment;
import com.obdelio.www.ui.HighReturnNewActivity;
import com.obdelio.www.utils.ImageUtils;

import java.util.List;

/**
 * “切换”弹窗里的分类宫格Adapter，点击打开该分类的商品页
 */
public class HighReturnGridAdapter extends BaseAdapter {
    private List<HighReturnGrid> list;
    private Activity activity;

    public HighReturnGridAdapter(List<HighReturnGrid> list, Activity activity) {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. Its name, image and click listener are all set again
        // below, so no data from its old position remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_high_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.high_grid_name)).setText(list.get(position).getName());
        // The image address is handed to ImageUtils for loading into the cell's image view.
        ImageUtils.setImage(activity, list.get(position).getImg(), (ImageView) convertView.findViewById(R.id.high_grid_img));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹窗属于正在显示它的那个页面，商品类型也取那个页面的
                PopupWindow pop = HighReturnCopyFragment.popWindow;
                String type = HighReturnCopyFragment.type;
                // HighReturnCopyFragment's popup wins only when it exists and is showing.
                // Otherwise both the popup and the type are taken from HighQuanCopyFragment, so
                // the two values always come from the same fragment.
                if (pop == null || !pop.isShowing()) {
                    pop = HighQuanCopyFragment.popWindow;
                    type = HighQuanCopyFragment.type;
                }
                pop.dismiss();
                Intent intent = new Intent(activity, HighReturnNewActivity.class);
                intent.putExtra("title", list.get(position).getName());
                // type_one is always "3" from this grid, and type_two carries the fragment's type.
                intent.putExtra("type_one", "3");
                intent.putExtra("type_two", type);
                // Sent as text, so position 2 becomes "2".
                intent.putExtra("item", String.valueOf(position));
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
