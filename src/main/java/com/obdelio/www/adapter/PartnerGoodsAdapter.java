/*
 * Lists partner goods in a RecyclerView and drives sharing one of them. Rows bind PartnerGoods
 * items, with an optional load-more footer at the end. A row's share button reads the
 * "app_goods_fenxiang_type" preference. For "1" it opens CreateShareActivity. For "0" and "2" it
 * posts two requests whose replies return through onAccessComplete, told apart by flag. A
 * successful "sharecontent" reply fills the share_* fields and opens a share sheet. Picking a
 * platform there sets intent_type and opens a confirm popup whose ok button copies the text and
 * starts the ShareAction.
 */
package com.obdelio.www.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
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
import com.obdelio.www.R;
import com.obdelio.www.enty.PartnerGoods;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.ui.CreateShareActivity;
import com.obdelio.www.utils.GetStrTime;
import com.obdelio.www.utils.ImageUtils;
import com.obdelio.www.utils.L;
import com.obdelio.www.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for both popups and as the callback for both network requests, so
 * these paths share the fields below.
 */
public class PartnerGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener,NetAccess.NetAccessListener {
    private Activity activity;
    private List<PartnerGoods> list;
    private View v;
    /**
     * The share sheet's views are reassigned each time showPop inflates it. showPopCopyKouLing
     * also sets a listener on btn_cancel, so showPop must have run first.
     */
    private LinearLayout wechat_circle;
    private LinearLayout wechat_friend;
    private LinearLayout qzone_ly;
    private Button btn_cancel;

    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * While true, getItemCount adds one extra position at the end that renders as the load-more
     * footer.
     */
    private boolean mShowFooter = true;//是否显示footView

    UMShareAPI mShareAPI;

    /**
     * share_word and share_word_two come from "title1" and "title2" of the sharecontent reply and
     * become the share title and text.
     */
    private String share_word = null;
    private String share_word_two = null;
    /**
     * Image URL from the sharecontent reply, attached when the share type preference is "0".
     */
    private String share_img= null;
    /**
     * Link passed to every ShareAction.
     */
    private String share_url = null;
    /**
     * Composite image URL from the "get" request, attached instead of share_img when the share
     * type is "2". It stays null until that reply succeeds.
     */
    private String share_img_hc = null ;
    private PopupWindow popWindow;
    private PopupWindow popupWindow_kouling;
    /**
     * Request helper that is replaced on every item bind, so the share requests go through the one
     * created by the latest bind.
     */
    private MQuery mq;
    /**
     * str1 fills the share sheet's description. str2 fills both its copyable content and the
     * confirm popup's text.
     */
    private String share_content_str1;
    private String share_content_str2;
    private TextView tv_kouling;
    private TextView cancel_kouling;
    private TextView ok_kouling;
    /**
     * Platform picked in the share sheet ("WEIXIN_CIRCLE", "WEIXIN" or "QQ"), read later when
     * ok_kouling is tapped.
     */
    private String  intent_type ;
    /**
     * Keeps the share API instance for the activity. The activity is also the context and anchor
     * owner for both popups.
     */
    public PartnerGoodsAdapter(Activity activity,List<PartnerGoods> list){
        this.activity=activity;
        this.list=list;
        mShareAPI = UMShareAPI.get(activity);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every other view type produces the load-more footer.
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_goods, parent, false);
            MyHolder holder = new MyHolder(v);
            return  holder;
        }else{
            // Inflated without a parent, so full-width layout params are set by hand.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_test, null);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(layout);}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer holders have nothing to bind.
        if(holder instanceof MyHolder) {
            // getHeChengImage and getShareContent use this field, so a share can start only after
            // at least one row has been bound.
            mq = new MQuery(activity);
            final PartnerGoods goodsAc=list.get(position);
            ImageUtils.setImage(activity, goodsAc.getGoods_img(), ((MyHolder) holder).goods_img);
            // The end-time line shows only for a non-null, non-empty value. Otherwise it is
            // hidden, so a recycled row does not keep an old date.
            if(goodsAc.getEnd_time()!=null&&!goodsAc.getEnd_time().equals("")) {
                ((MyHolder) holder).time.setVisibility(View.VISIBLE);
                ((MyHolder) holder).time.setText("结束时间:" + GetStrTime.getStrTimeYMD(goodsAc.getEnd_time()));
            }else {
                ((MyHolder) holder).time.setVisibility(View.GONE);
            }
            ((MyHolder) holder).sales_acount.setText("销量:" + goodsAc.getGoods_sales());
            ((MyHolder) holder).tv_commis.setText(goodsAc.getCommission()+"%");
            ((MyHolder) holder).tv_yg_price.setText("(预估:￥"+goodsAc.getFcommission()+")");
            // Yhq "1" shows the coupon row and tv_qh_str. Price and coupon text are set in both
            // branches; only visibility differs.
            if (goodsAc.getYhq().equals("1")){
                ((MyHolder) holder).ll_lq.setVisibility(View.VISIBLE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" +goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.VISIBLE);
            }else {
                ((MyHolder) holder).ll_lq.setVisibility(View.GONE);
                ((MyHolder) holder).lq_fan_price.setText(goodsAc.getYhq_span());
                ((MyHolder) holder).price.setText("￥" +goodsAc.getGoods_price());
                ((MyHolder) holder).tv_qh_str.setVisibility(View.GONE);
            }
            try {
                // Shop ids "1", "2" and "3" each pick a badge drawable and prefix the title with
                // two full-width spaces. Any other id hides the badge and shows the bare title.
                if (goodsAc.getShop_id().equals("1")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_taobao);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("2")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_tmall);
                    ((MyHolder) holder).title.setText("　　" +goodsAc.getGoods_title());
                } else if (goodsAc.getShop_id().equals("3")) {
                    ((MyHolder) holder).tmall.setVisibility(View.VISIBLE);
                    ((MyHolder) holder).tmall.setImageResource(R.drawable.small_jd);
                    ((MyHolder) holder).title.setText("　　" + goodsAc.getGoods_title());
                } else {
                    ((MyHolder) holder).title.setText(goodsAc.getGoods_title());
                    ((MyHolder) holder).tmall.setVisibility(View.GONE);
                }
            }catch (Exception e){
                // Any exception from the shop branch, such as from a null shop id, is only
                // printed.
                e.printStackTrace();
            }
            ((MyHolder) holder).rob.setOnClickListener(new View.OnClickListener() {
                // The listener is set again on every bind, so it acts on the goods most recently
                // bound to this row.
                @Override
                public void onClick(View v) {
                    // Values "0" and "2" start the same two requests and differ only later, in
                    // onClick. A value outside "0"–"2", including a missing one read as "", does
                    // nothing.
                    if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        // Both requests run independently. Only the sharecontent reply opens the
                        // sheet, so the composite image may still be null when the user confirms.
                        getHeChengImage(goodsAc.getFnuo_id());
                        getShareContent(goodsAc.getFnuo_id(),"0");
                    }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
                        getHeChengImage(goodsAc.getFnuo_id());
                        getShareContent(goodsAc.getFnuo_id(),"0");
                    }else  if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("1")){
                        // Type "1" skips the popups and passes the goods' fnuo_id to
                        // CreateShareActivity.
                        Intent intent=new Intent(activity, CreateShareActivity.class);
                        intent.putExtra("fnuo_id",goodsAc.getFnuo_id());
                        activity.startActivity(intent);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 goods with the footer shown gives 11 positions. A null list gives 1 with the
        // footer or 0 without.
        int begin = mShowFooter?1:0;
        if(list!=null){
            begin+=list.size();
        }
        return begin;
    }
    /**
     * Changes both the count and the type of the last position, so callers need to notify the
     * adapter after calling it.
     */
    public void isShowFooter(boolean showFooter) {
        this.mShowFooter = showFooter;
    }
    public boolean isShowFooter() {
        return this.mShowFooter;
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 11 positions and the footer shown, position 10 is TYPE_FOOTER and 0–9 are
        // items. With the footer hidden, every position is an item.
        return (mShowFooter && position+1 == getItemCount())?TYPE_FOOTER:TYPE_ITEM;
    }
    /**
     * Wraps the load-more view; nothing is bound to it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Looks up the row's views once per created holder, so binding only sets values.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        private LinearLayout ly;
        private ImageView goods_img;
        private ImageView img_logo;
        private ImageView tmall;
        private TextView title ;
        private TextView price ;
        private TextView tv_qh_str ;
        private LinearLayout ll_lq ;
        private TextView lq_fan_price ;
        private TextView time ;
        private TextView sales_acount;
        private TextView tv_commis ;
        private TextView tv_yg_price ;
        private TextView rob ;
        public MyHolder(View itemView) {
            super(itemView);

            ly = (LinearLayout) itemView.findViewById(R.id.ly);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            img_logo=(ImageView)itemView.findViewById(R.id.img_logo);
            tmall = (ImageView) itemView.findViewById(R.id.shop_type);
            title = (TextView)itemView.findViewById(R.id.goods_title);
            price = (TextView)itemView.findViewById(R.id.goods_price);
            tv_qh_str = (TextView)itemView.findViewById(R.id.tv_qh_str);
            ll_lq = (LinearLayout) itemView.findViewById(R.id.ll_lq);
            lq_fan_price = (TextView)itemView.findViewById(R.id.lq_fan_price);
            time = (TextView)itemView.findViewById(R.id.time);
            sales_acount = (TextView)itemView.findViewById(R.id.goods_sale);
            tv_commis = (TextView)itemView.findViewById(R.id.tv_commis);
            tv_yg_price = (TextView)itemView.findViewById(R.id.tv_yg_price);
            rob = (TextView)itemView.findViewById(R.id.tv_rob);

        }
    }
    /**
     * 合成图片接口
     * @param fnuo_id
     */
    private void getHeChengImage(String fnuo_id) {
        // Sent with flag "get". onAccessComplete stores the reply's data.img in share_img_hc.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        // 上一件商品的合成图不再留给这一件：回复晚到或失败时不分享别的商品的图
        share_img_hc = null;
        mq.request().setParams2(map).setFlag("get")
                .showDialog(false)
                .byPost("https://www.shop-api.example/?mod=appapi&act=appHhr&ctrl=ercode",this);
    }
    /**
     * Sent with flag "sharecontent". Its reply decides whether the share sheet opens.
     */
    private void getShareContent(String fnuo_id, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", type);
        mq.request().setParams2(map).setFlag("sharecontent")
                .byPost("https://www.shop-api.example/?mod=appapi&act=fenxiang",this);
    }
    /**
     * One callback serves both requests and routes on flag. The two replies can arrive in either
     * order.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if(flag.equals("get")){
                if (NetResult.isSuccess(activity, success, object, error)) {
                    // On a failed reply share_img_hc stays null, as getHeChengImage left it.
                    share_img_hc = JSONObject.parseObject(object).getJSONObject("data").getString("img");
                }
            }
            if(flag.equals("sharecontent")){
                if(NetResult.isSuccess(activity, success, object, error)){
                    JSONObject json = JSONObject.parseObject(object);
                    // The body must also carry success "1". If that field is missing, the call
                    // throws, the exception is caught below, and no sheet opens.
                    if (json.getString("success").equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        share_content_str1 = data.getString("str1");
                        share_content_str2 = data.getString("str2");
                        share_word = data.getString("title1");
                        share_word_two = data.getString("title2");
                        share_img = data.getString("goods_img");
                        share_url = data.getString("url");
                        // The sheet opens only after all fields from this reply are set, because
                        // showPop reads share_content_str1 and str2 immediately.
                        showPop();
                    }
                }

            }
        }catch (Exception e){
            // Parse errors and missing fields are only printed, and fields left from earlier
            // replies stay as they were.
            e.printStackTrace();
        }

    }
    /**
     * Builds the bottom share sheet. It holds the reply's description and content, a copy row,
     * three platform rows routed to onClick, and a cancel button.
     */
    private void showPop(){
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        wechat_circle = (LinearLayout)view.findViewById(R.id.wechat_circle);
        wechat_friend = (LinearLayout)view.findViewById(R.id.wechat_friend);
        qzone_ly = (LinearLayout)view.findViewById(R.id.qzone);
        btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        LinearLayout ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy) ;
        final TextView pop_shear_describe =(TextView)view.findViewById(R.id.pop_shear_describe);
        final TextView pop_shear_content =(TextView)view.findViewById(R.id.pop_shear_content);
        pop_shear_describe.setText(share_content_str1);
        pop_shear_content.setText(share_content_str2);
        // Copies the content exactly as shown, independent of the platform flow.
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                cm.setText(pop_shear_content.getText().toString());
                Toast.makeText(activity,"复制成功!",Toast.LENGTH_SHORT).show();
            }
        });
        // These three rows go through the adapter's onClick, which dismisses this window and opens
        // the confirm popup.
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        // The focusable constructor lets the window take touch and back events.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        // 弹窗显示时调暗背景
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the activity while the sheet is up. The dismiss listener restores alpha 1, so every
        // way of closing, including outside taps, undoes the dimming.
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // A non-null background lets taps outside the window dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.take_comment_bottom_anim);
        // Anchored to R.id.pop_like, so the host activity's layout must contain that view.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like),Gravity.BOTTOM,0, 0);
    }
    /**
     * Opens the confirm popup, which only onClick opens after a platform has been picked. Cancel
     * closes it, while ok copies its text and starts the share for intent_type.
     */
    private void showPopCopyKouLing(){
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);
        tv_kouling =(TextView)view.findViewById(R.id.tv_kouling);
        cancel_kouling = (TextView)view.findViewById(R.id.cancel_kouling) ;
        ok_kouling = (TextView)view.findViewById(R.id.ok_kouling) ;
        // Shows the same str2 text as the share sheet's content. ok_kouling copies it from this
        // view.
        tv_kouling.setText(share_content_str2);
        // Both buttons route to the cancel_kouling and ok_kouling cases of onClick.
        cancel_kouling.setOnClickListener(this);
        ok_kouling.setOnClickListener(this);
        popupWindow_kouling = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow_kouling.setFocusable(true);
        // 弹窗显示时调暗背景
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        // btn_cancel belongs to the share sheet from showPop, which is already dismissed at this
        // point.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_kouling.dismiss();
            }
        });
        popupWindow_kouling.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        popupWindow_kouling.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popupWindow_kouling.setBackgroundDrawable(new BitmapDrawable());
        // Centered rather than at the bottom, on the same pop_like anchor.
        popupWindow_kouling.showAtLocation((View) activity.findViewById(R.id.pop_like),Gravity.CENTER,0, 0);
    }
    /**
     * Handles clicks from both popups.
     */
    @Override
    public void onClick(View v) {
        // The image is chosen on each click from the fields as they are then: share_img for type
        // "0", share_img_hc for "2". It stays null when that URL has not arrived, or for any other
        // type.
        UMImage image =null ;
        if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
            if(share_img!=null){
                image = new UMImage(activity, share_img);
            }
        }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
            if(share_img_hc!=null){
                image = new UMImage(activity, share_img_hc);
            }
        }

        switch (v.getId()) {
            // Each platform case dismisses the sheet, remembers the platform, and opens the
            // confirm popup; sharing waits for ok_kouling.
            case R.id.wechat_circle:
                popWindow.dismiss();
                intent_type = "WEIXIN_CIRCLE" ;
                showPopCopyKouLing();
                break;
            case R.id.wechat_friend:
                popWindow.dismiss();
                intent_type = "WEIXIN" ;
                showPopCopyKouLing();
                break;
            case R.id.qzone:
                popWindow.dismiss();
                intent_type = "QQ" ;
                showPopCopyKouLing();
                break;
            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
            // Copies the text to the clipboard first, then builds a ShareAction for the remembered
            // platform.
            case R.id.ok_kouling:
                popupWindow_kouling.dismiss();
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
                cm.setText(tv_kouling.getText().toString());
                if(intent_type.equals("WEIXIN_CIRCLE")){
                    if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        // Type "0" sends title, text, image and link, while type "2" leaves out
                        // the text.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word).withText(share_word_two)
                                .share();
                    }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word)
                                .share();
                    }
                }else if(intent_type.equals("WEIXIN")){
                    if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word).withText(share_word_two)
                                .share();
                    }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word)
                                .share();
                    }
                }else if(intent_type.equals("QQ")){
                    if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word).withText(share_word_two)
                                .share();
                    }else if(SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")) {
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withTargetUrl(share_url).withTitle(share_word)
                                .share();
                    }
                }
                // With a share type other than "0" or "2", ok_kouling only copies the text.
                break;
        }
    }
    //回调
    private UMShareListener umShareListener = new UMShareListener() {
        // Share results are only logged; no adapter state changes afterwards.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.i(platform + " 分享失败啦");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.i(platform + " 分享取消了");
        }
    };
}
