/*
 * Shows team members in a RecyclerView. A caller-supplied header sits at position 0, the members
 * follow it, and an optional load-more footer comes last. Members are read at position − 1 to skip
 * the header. getItemCount and getItemViewType both depend on mShowFooter, so toggling it moves or
 * removes the footer.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdelio.www.R;
import com.obdelio.www.enty.PartnerMeTeamList;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.utils.GetStrTime;
import com.obdelio.www.utils.ImageUtils;

import java.util.List;

public class PartnerMeTeamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<PartnerMeTeamList> list;
    private View v;
    private MQuery mq;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    private boolean mShowFooter = true;//是否显示footView

    /**
     * Supplied through setHeaderView. onCreateViewHolder wraps it for TYPE_HEADER, so it must be
     * set before position 0 is laid out.
     */
    private View mHeaderView;


    public PartnerMeTeamListAdapter(Activity activity, List<PartnerMeTeamList> list){
        this.activity=activity;
        this.list=list;
    }

    /**
     * Stores the header and notifies an insertion at position 0, so the list lays it out.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType == TYPE_ITEM){
            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_me_team_list, parent, false);
            MyHolder holder = new MyHolder(v);
            return  holder;
        }else if(viewType == TYPE_HEADER) {
            // The header reuses the FooterViewHolder class only to hold mHeaderView; nothing is
            // bound to it.
            return new FooterViewHolder(mHeaderView);
        }else{
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(layout);}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyHolder) {
            // Subtracts one because position 0 is the header, so position 1 binds the first
            // member.
            PartnerMeTeamList goodsAc=list.get(position-1);

            // Uses bg_error_image both while loading and on failure.
            ImageUtils.loadImageViewLoding(activity, goodsAc.getHead_img(),
                    ((MyHolder) holder).head, R.drawable.bg_error_image,
                    R.drawable.bg_error_image);
            ((MyHolder) holder).price.setText(goodsAc.getCommission());
            ((MyHolder) holder).nick_name.setText(goodsAc.getNickname());
            ((MyHolder) holder).vip_name.setText("("+goodsAc.getVname()+")");
            ((MyHolder) holder).time.setText(GetStrTime.getStrTimeYMDHS(goodsAc.getReg_time()));

        }

    }

    @Override
    public int getItemCount() {

        // The header always counts as one and the footer adds one. Example: 3 members give 5 with
        // the footer and 4 without; a null list gives 2 or 1.
        int begin = mShowFooter?2:1;
        if(list!=null){
            begin+=list.size();
        }
        return begin;
    }
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public int getItemViewType(int position) {
        // Example with 3 members and the footer shown: position 0 is the header, 1–3 are items and
        // 4 is the footer.
        if (position == 0)
            return TYPE_HEADER;
        // While the footer is shown it takes the last position, after the members (right after the
        // header when there are none yet).
        return (mShowFooter && position + 1 == getItemCount()) ? TYPE_FOOTER
                : TYPE_ITEM;
    }
    /**
     * Wraps both the header and the footer views.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Looks up the member row's views once per created holder.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        private LinearLayout ly;
        private ImageView head;
        private TextView nick_name;
        private TextView vip_name ;
        private TextView time;
        private TextView price;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            head = (ImageView)itemView.findViewById(R.id.head);
            nick_name = (TextView)itemView.findViewById(R.id.nick_name);
            vip_name = (TextView)itemView.findViewById(R.id.vip_name);
            time = (TextView)itemView.findViewById(R.id.time);
            price = (TextView)itemView.findViewById(R.id.price);

        }



    }




}
