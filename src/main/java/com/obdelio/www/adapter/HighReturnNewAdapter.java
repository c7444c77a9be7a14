/*
 * Shows a list of goods as cards in a RecyclerView, with an optional load-more footer as the last
 * row. onCreateViewHolder and getItemViewType together pick between the card layout and the footer
 * layout; onBindViewHolder fills each card from a HomeGoods entry and wires its share and
 * open-detail taps. The share tap reads the login token and a saved share-type preference; the
 * card tap writes the chosen goods to preferences before navigating. The like and unlike requests
 * post through the MQuery created during binding, and their responses come back to
 * onAccessComplete, where the flag string tells them apart.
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
import android.widget.FrameLayout;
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

/**
 * Also serves as the network callback, so every request made with this adapter as listener lands
 * in onAccessComplete.
 */
public class HighReturnNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NetAccess.NetAccessListener {


    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * Starts true, so a new adapter reports one extra row for the footer until isShowFooter(false)
     * is called.
     */
    private boolean mShowFooter = true;
    private View mHeaderView;
    private Activity activity;
    private List<HomeGoods> list;
    /**
     * Holds the most recently inflated card view and is overwritten on every card creation.
     */
    private View v;
    private PopupWindow popWindow;
    private Button cancel, ok;
    private TextView pop_title;
    private ImageView close;
    private MQuery mq;
    /**
     * Keyed by list position, not by goods id; configCheckMap fills it for the positions the list
     * has at call time.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();

    public HighReturnNewAdapter(Activity activity, List<HomeGoods> list) {
        this.activity = activity;
        this.list = list;
        configCheckMap(false);
    }

    /**
     * Writes the given value for indexes 0 to size-1, so the list must be non-null here; keys from
     * a once-longer list are left as they were.
     */
    public void configCheckMap(boolean bool) {
        for (int i = 0; i < list.size(); i++) {
            isCheckMap.put(i, bool);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods, parent, false);
            holder = new MyHolder(v);
        } else {
            // Inflated with a null parent, so the width and height are set by hand on the next
            // line to make the footer span the row.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new FooterViewHolder(layout);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {

            // A new query object on each bind; addLike and deleteLike use the latest one, so they
            // need at least one card to have been bound first.
            mq = new MQuery(activity);

            // Cards fill positions 0 to size-1 and the footer comes only after them, so the
            // adapter position indexes the list directly.
            final HomeGoods homeGoods = list.get(position);
            ((MyHolder) holder).tmall.setTypeface(null, Typeface.NORMAL);

            // Turning off the animation keeps a recycled card from fading between the old and new
            // image.
            Glide.with(activity).load(homeGoods.getGoods_img()).dontAnimate().into(((MyHolder) holder).goods_img);
            ((MyHolder) holder).title.setText("\u3000\u3000" + homeGoods.getGoods_title());
            ((MyHolder) holder).lq_price.setText(homeGoods.getYhq_span());
            ((MyHolder) holder).fan_price_one.setText(homeGoods.getFcommission() + "元");

            // An empty or missing share label falls back to the default text.
            if (homeGoods.getFxz() != null && !homeGoods.getFxz().equals("")) {
                ((MyHolder) holder).fxz.setText(homeGoods.getFxz());
            } else {
                ((MyHolder) holder).fxz.setText("分享赚");
            }


            try {
                // A coupon flag of "1" prefixes the price with the after-coupon label and shows
                // the coupon row; any other value shows the plain price and hides that row.
                if (homeGoods.getYhq().equals("1")) {
                    ((MyHolder) holder).price.setText("券后价￥" + homeGoods.getGoods_price());
                    ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);

                } else {
                    ((MyHolder) holder).price.setText("￥" + homeGoods.getGoods_price());
                    ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                }


                // Shop id "1" and "2" pick the first two store labels; every other id, including
                // unknown ones, gets the third. The label is made visible in all three branches.
                if (homeGoods.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("淘宝");

                } else if (homeGoods.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("天猫");

                } else {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setText("京东");

                }

                // A flag of "1" shows the sold-out overlay; it is hidden otherwise, so a recycled
                // card never keeps a stale overlay.
                if (homeGoods.getIs_qiangguang().equals("1")) {

                    ((MyHolder) holder).home_soldout.setVisibility(View.VISIBLE);

                } else {
                    ((MyHolder) holder).home_soldout.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            ((MyHolder) holder).ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty token means no logged-in user, so the tap goes to login instead of
                    // sharing.
                    if (Token.getNewToken().equals("")) {
                        ActivityJump.toLogin(activity);
                    } else {
                        // Share types "0" and "2" both request the composed image and share text;
                        // type "1" opens the share-creation screen; any other value, including a
                        // missing preference, does nothing.
                        if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
                            RequestUtils ru = new RequestUtils(activity);
                            ru.getHeChengImage(homeGoods.getFnuo_id());
                            ru.getShareContent(homeGoods.getFnuo_id(), "0");

                        } else if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")) {
                            RequestUtils ru = new RequestUtils(activity);
                            ru.getHeChengImage(homeGoods.getFnuo_id());
                            ru.getShareContent(homeGoods.getFnuo_id(), "0");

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

                    // The selected goods are saved to preferences before the sold-out check, so a
                    // tap on a sold-out card still replaces the saved selection.
                    SPUtils.setPrefString(activity, "fnuo_id", homeGoods.getFnuo_id());
                    SPUtils.setPrefString(activity, "goods_title", homeGoods.getGoods_title());
                    SPUtils.setPrefString(activity, "goods_img", homeGoods.getGoods_img());
                    SPUtils.setPrefString(activity, "fnuo_url", homeGoods.getFnuo_url());

                    if (homeGoods.getIs_qiangguang().equals("1")) {
                        Toast.makeText(activity, "商品太火爆，已被抢光了！", Toast.LENGTH_SHORT).show();
                    } else {
                        ActivityJump.toGoodsDetail(activity, homeGoods.getFnuo_url());
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {

        // One row for the footer when it is shown, plus one per goods entry. For example, 10 goods
        // with the footer on gives 11; a null list with the footer off gives 0.
        int begin = mShowFooter ? 1 : 0;
        begin += list != null ? list.size() : 0;

        return begin;
    }

    /**
     * Changes the count and view types only; the caller has to notify the adapter for the list to
     * redraw.
     */
    public void isShowFooter(boolean showFooter) {

        this.mShowFooter = showFooter;
    }

    public boolean isShowFooter() {
        return this.mShowFooter;
    }

    /**
     * Looks up each card's child views once, when the holder is created, so binding only sets
     * their contents.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView home_soldout;
        private TextView tmall;
        private TextView title;
        private TextView price;
        private TextView fan_price_one;
        private LinearLayout ll_lq;
        private TextView lq_price;
        private LinearLayout ll_share;
        private ImageView img_share;
        private TextView fxz;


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

    /**
     * Adds no fields; the footer layout is shown as inflated and is never bound.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Posts the token and goods id with flag "like", which onAccessComplete uses to recognise the
     * reply.
     */
    private void addLike(String goodsid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(activity));
        params.put("goodsid", goodsid);
        mq.request().setParams3(params).setFlag("like").byPost("https://www.api.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * Same request shape as addLike, but with flag "delete" and without the progress dialog.
     */
    private void deleteLike(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(activity));
        params.put("goodsid", id);
        mq.request().setParams3(params).setFlag("delete").showDialog(false).byPost("https://www.api.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * Asks the user to log in before adding a like. While the popup is open, the activity window
     * is dimmed to 70% opacity; the dismiss listener restores it.
     */
    private void showPopLike() {
        //获取inflater
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        pop_title = (TextView) view.findViewById(R.id.pop_title);
        ok = (Button) view.findViewById(R.id.ok);
        close = (ImageView) view.findViewById(R.id.close);
        cancel = (Button) view.findViewById(R.id.cancel);

        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Clears every check state and rebinds all rows, so no card stays marked after the
                // user declines.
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
                // Login is started only after the popup is dismissed and the check states are
                // reset.
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses the popup, but the dismiss listener still restores the opacity
                // and resets the check states.
                popWindow.dismiss();
            }
        });

        //设置PopupWindow可获取焦点
        popWindow.setFocusable(true);
        //获取当前窗口属性
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        //更改当前窗口透明度（透明：0.0f~1.0：不透明）
        lp.alpha = 0.7f;
        //设置当前窗口属性
        activity.getWindow().setAttributes(lp);
        //设置PopupWindow触摸拦截器
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves each touch to the popup's normal handling.
                return false;
            }
        });
        //设置弹窗消失监听器
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失恢复当前窗口透明状态
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                // Runs on every way of closing the popup, so the check states are reset even when
                // close is used.
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        //设置PopupWindow背景为空
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        //显示PopupWindow
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER,
                0, 0);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {

        // Only a successful reply with the matching flag triggers a full rebind. The parsed JSON
        // is not kept, so the rows are redrawn from the unchanged list.
        if (flag.equals("delete") && NetResult.isSuccess(activity, success, object, error)) {
            JSONObject.parseObject(object);
            notifyDataSetChanged();
        }
        if (flag.equals("like") && NetResult.isSuccess(activity, success, object, error)) {
            JSONObject.parseObject(object);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {

        // With the footer hidden, every row is a card.
        if (!mShowFooter) {
            return TYPE_ITEM;
        }
        // The last position is the footer. For example, with 10 goods the count is 11, so position
        // 10 is the footer and positions 0 to 9 are cards.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }
}
