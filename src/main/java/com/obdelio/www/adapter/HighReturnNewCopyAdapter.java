/*
 * Shows a goods list in a RecyclerView with a header row at position 0, one row per HomeGoods, and
 * an optional load-more footer at the end. Item positions are shifted by one, so adapter position
 * p binds list entry p-1, and getItemCount and getItemViewType must agree on that layout. Binding
 * fills each row and attaches two click paths: one opens the goods detail, the other starts a
 * share flow chosen by a stored preference. The like and unlike requests and the login popup share
 * the MQuery built during binding, and their replies come back through onAccessComplete, routed by
 * a flag string.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.obdelio.www.R;
import com.obdelio.www.RequestUtils;
import com.obdelio.www.enty.HomeGoods;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.ui.CreateShareActivity;
import com.obdelio.www.ui.LoginActivity;
import com.obdelio.www.utils.ActivityJump;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighReturnNewCopyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {

    //item的类型
    public static final int TYPE_ITEM = 0;
    //列表底部的加载更多布局类型
    public static final int TYPE_FOOTER = 1;
    //列表顶部的头部布局类型
    public static final int TYPE_HEADER = 2;
    private Activity activity;
    private List<HomeGoods> list;
    private boolean mShowFooter = true;
    /**
     * Maps each list index to a boolean; configCheckMap fills only the keys 0 to size-1 that exist
     * when it runs, so rows added later have no entry until it is called again.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
    private View mHeaderView;
    /**
     * Holds the most recently inflated item view; each new item holder overwrites it.
     */
    private View v;
    /**
     * Stays null until the first item row is bound, so addLike and deleteLike depend on
     * onBindViewHolder having run at least once.
     */
    private MQuery mq;
    private PopupWindow popWindow;
    private Button ok, cancel;
    private ImageView close;
    private TextView pop_title;

    public HighReturnNewCopyAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
        // Clears every check flag to false for the starting list; this requires a non-null list.
        configCheckMap(false);


    }

    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);
        }
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces an insert at position 0 because the header always takes that slot.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }


    //根据类型创建item、头部或底部布局
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_ITEM) {
            // Inflates against the parent without attaching it, so the item layout keeps the
            // layout params it declares.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);
            RecyclerView.ViewHolder holder = new MyHolder(v);
            return holder;
        } else if (viewType == TYPE_HEADER) {
            // The header reuses the plain FooterViewHolder wrapper around whatever view
            // setHeaderView supplied.
            return new FooterViewHolder(mHeaderView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            // Inflating with a null parent drops the root's layout params, so the footer is given
            // full width and wrap-content height by hand.
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(v);
        }


    }


    //这里是绑定数据的地方
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Header and footer holders are not MyHolder, so they get no binding here.
        if (holder instanceof MyHolder) {
            mq = new MQuery(activity);
            // Position 0 is the header, so adapter position 3 maps to list index 2.
            final HomeGoods homeGoods = list.get(position - 1);
            ((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);
            Glide.with(activity)
                    .load(homeGoods.getGoods_img())
                    .dontAnimate()
                    .into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).title.setText("\u3000\u3000" +  homeGoods.getGoods_title());
            ((MyHolder) holder).lq_price.setText(homeGoods.getYhq_span());
            ((MyHolder) holder).fan_price_one.setText(homeGoods.getFcommission() + "元");
            // Falls back to a fixed share label when the item has no text of its own.
            if (homeGoods.getFxz() == null || homeGoods.getFxz().equals("")) {
                ((MyHolder) holder).fxz.setText("分享赚");
            } else {
                ((MyHolder) holder).fxz.setText(homeGoods.getFxz());
            }
            try {
                // Each branch sets both the price text and the coupon row's visibility, so a
                // recycled row never keeps another item's coupon state.
                if (homeGoods.getYhq().equals("1")) {
                    ((MyHolder) holder).price.setText("券后价￥" + homeGoods.getGoods_price());
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                } else {
                    ((MyHolder) holder).price.setText("￥" + homeGoods.getGoods_price());
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                }
                // Shop ids "1" and "2" pick the first two platform labels, and any other id,
                // including an empty one, gets the third; the label is made visible in every case.
                if (homeGoods.getShop_id().equals("1")) {
                    // 淘宝
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("淘宝");
                } else if (homeGoods.getShop_id().equals("2")) {
                    // 天猫
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("天猫");
                } else {
                    // 京东
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("京东");
                }

                // Value "1" marks the item as sold out and shows the overlay; the row click checks
                // the same value.
                if (homeGoods.getIs_qiangguang().equals("1")) {
                    ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);
                }else{
                    ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ((MyHolder) holder).ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means the user is not logged in, so the share click goes to
                    // login.
                    if (Token.getNewToken().equals("")) {
                        ActivityJump.toLogin(activity);
                    } else {
                        // Share types "0" and "2" ask the server for a composite image and share
                        // content, type "1" opens the share-creation screen with the item id, and
                        // any other value does nothing.
                        if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                            RequestUtils requestUtils = new RequestUtils(activity);
                            requestUtils.getHeChengImage(homeGoods.getFnuo_id());
                            requestUtils.getShareContent(homeGoods.getFnuo_id(), "0");
                        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                            RequestUtils requestUtils = new RequestUtils(activity);
                            requestUtils.getHeChengImage(homeGoods.getFnuo_id());
                            requestUtils.getShareContent(homeGoods.getFnuo_id(), "0");
                        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("1")) {
                            Intent intent = new Intent(activity, CreateShareActivity.class);
                            intent.putExtra("fnuo_id", homeGoods.getFnuo_id());
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            ((MyHolder) holder).ly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These four preferences are written before the sold-out check, so they are
                    // stored even when only the toast is shown.
                    SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());
                    if(homeGoods.getIs_qiangguang().equals("1")){
                        Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
                    }else{
                        ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_url());
                    }

                }
            });


        }

    }


    @Override
    public int getItemCount() {

        // The header always takes one slot and the footer another when shown; for example, 3 goods
        // with the footer give 5 rows.
        int begin = mShowFooter ? 2 : 1;
        if (list != null) {
            return begin + list.size();
        }

        return begin;

    }

    /**
     * Only changes the flag; the row count changes after the caller next notifies the adapter.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }


    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView img_share;
        private LinearLayout ly, ll_share, ll_lq;
        private ImageView goods_img, home_soldout;
        private TextView title, price, tmall, fan_price_one, lq_price, fxz;

        public MyHolder(View itemView) {
            super(itemView);
            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            home_soldout = (ImageView) itemView.findViewById(R.id.home_soldout);
            tmall = (TextView) itemView.findViewById(R.id.tmall);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            fan_price_one = (TextView) itemView.findViewById(R.id.fan_price_one);
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            lq_price = (TextView) itemView.findViewById(R.id.lq_price);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share);
            img_share = (ImageView) itemView.findViewById(R.id.img_share);
            fxz = (TextView) itemView.findViewById(R.id.fxz);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }


    /**
     * Posts a like for the goods id with the current token, tagged "like" so onAccessComplete can
     * route the reply.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", goodsid);
        mq.request()
                .setParams3(map)
                .setFlag("like")
                .byPost("https://www.app-host.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * Same request shape as addLike, tagged "delete", with the loading dialog turned off.
     */
    private void deleteLike(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Token.getToken(activity));
        map.put("goodsid", id);
        mq.request()
                .setParams3(map)
                .setFlag("delete")
                .showDialog(false)
                .byPost("https://www.app-host.example/?act=api&ctrl=deletemylike", this);
    }


    /**
     * Builds a focusable confirm popup asking the user to log in, dims the activity window while
     * it is open, and resets every check flag when it closes.
     */
    private void showPopLike() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);
        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Clears the check flags and redraws so no row stays marked after the user
                // declines.
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
                // Opens login only after the popup is dismissed and the list redrawn.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses here; the dismiss listener still resets the flags and restores
                // the window alpha.
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Lowers the window alpha to 0.7 to dim the screen behind the popup; onDismiss restores it
        // to 1.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        // Gives the popup a background drawable so that a touch outside it can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Requires the hosting activity's layout to contain a view with the id pop_like to anchor
        // the popup.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }


    @Override
    public void onAccessComplete(boolean ok, String object, VolleyError error, String flag) {
        // Routes replies by the flag set on the request; a successful delete or like redraws the
        // list.
        if (flag.equals("delete")) {
            if (NetResult.isSuccess(activity, ok, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                notifyDataSetChanged();
            }
        }

        if (flag.equals("like")) {
            if (NetResult.isSuccess(activity, ok, object, error)) {
                JSONObject js = JSONObject.parseObject(object);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header; when the footer is shown, the last position (count
        // minus 1) is the footer and everything between is an item.
        if (position == 0) {
            return TYPE_HEADER;
        } else return mShowFooter && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;


    }
}
