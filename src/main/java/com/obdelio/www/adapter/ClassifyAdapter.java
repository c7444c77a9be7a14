/*
 * Shows one text row per HighReturnGrid in a RecyclerView, coloured red when isCheckMap marks its
 * position and gray1 otherwise. Clicks are not held per instance. They are looked up at click time
 * in a static map keyed by the adapter's runtime class, so one listener serves every instance of
 * the same class, and each subclass has its own slot. The adapter never changes isCheckMap itself,
 * so moving the highlight means updating the map from outside and then notifying the adapter.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdelio.www.R;
import com.obdelio.www.enty.HighReturnGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类横向列表Adapter，每行一个分类名，选中的为红色
 */
public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<HighReturnGrid> list;
    // 监听器按适配器类保存：页面每次加载后新建同类适配器而不再设监听器，点击仍交给该类设过的那个
    private static final Map<Class<?>, OnItemClickListener> listeners = new HashMap<Class<?>, OnItemClickListener>();
    // 选中状态，默认第一个分类选中
    public Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

    /**
     * Keys are the positions at construction time. Position 0 is true and the rest are false, and
     * an empty list gives an empty map. Positions added to the list later have no entry and draw
     * as unchecked.
     */
    public ClassifyAdapter(Activity activity, List<HighReturnGrid> list) {
        this.activity = activity;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, i == 0);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // getClass() returns the runtime subclass, so calling this on a ClassifyQuanAdapter
        // replaces only that class's listener.
        listeners.put(getClass(), listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView name = ((MyHolder) holder).name;
        name.setText(list.get(position).getName());
        // Boolean.TRUE.equals returns false for a missing entry, so an unknown position is drawn
        // as unchecked instead of failing.
        boolean checked = Boolean.TRUE.equals(isCheckMap.get(position));
        name.setTextColor(ContextCompat.getColor(activity, checked ? R.color.red : R.color.gray1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time rather than at bind time, so a listener
                // set after binding still receives the clicks.
                OnItemClickListener listener = listeners.get(ClassifyAdapter.this.getClass());
                if (listener != null) {
                    // position is the value captured when this row was last bound.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's classify_name view so that binding does not search the layout again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView name;

        public MyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.classify_name);
        }
    }
}
