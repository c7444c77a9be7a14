/*
 * Builds the share flow and the buy-page jump for one goods item, tied to the Activity given at
 * construction. getHeChengImage and getShareContent post requests whose replies both come back to
 * onAccessComplete, which routes them by flag: "get" stores an image address and "sharecontent"
 * fills the share texts and opens a bottom share sheet. Picking a platform in the sheet records
 * it, closes the sheet and opens a centred dialog. Confirming that dialog copies its text and,
 * depending on a stored preference, shares through a UMeng ShareAction. The two requests are
 * independent, so a mode-"2" share only has an image if the "get" reply has already arrived.
 * showDetail is separate: it picks a link from the setter-filled fields and opens WebActivity.
 */
package com.obdelio.www;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.network.Urls;
import com.obdelio.www.ui.WebActivity;
import com.obdelio.www.utils.L;
import com.obdelio.www.utils.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;

/**
 * 商品的分享（合成图片、分享内容、分享弹窗）和购买页跳转
 */
public class RequestUtils implements View.OnClickListener, NetAccess.NetAccessListener {
    /**
     * Used for inflating layouts, dimming the window, sending requests, reaching the clipboard,
     * reading preferences and starting activities.
     */
    private Activity activity;
    /**
     * Filled by the chained setters. showDetail reads id, url, yhqUrl and highcommission_url.
     */
    private String id, fnuoId, url, yhqUrl, return_price, yhqPrice, highcommission_url, shopId, price, quanHouPrice, popType;
    /**
     * share_img_hc comes from the "get" reply; the other six come from the "sharecontent" reply
     * and are read when the sheet, the dialog and the share are built.
     */
    private String share_content_str1, share_content_str2, share_word, share_word_two, share_img, share_url, share_img_hc;
    /**
     * Sheet opened by showPop. The reference is kept so that onClick can close it; each showPop
     * call replaces it.
     */
    private PopupWindow popWindow;
    /**
     * Dialog opened by showPopCopyKouLing. Like popWindow, it is replaced each time the dialog is
     * shown.
     */
    private PopupWindow popupWindow_kouling;
    /**
     * Text view in the current dialog. The confirm button copies its text.
     */
    private TextView tv_kouling;
    /**
     * Set when a platform button is tapped and used only when the dialog is confirmed, so a
     * confirm always follows a platform choice.
     */
    private SHARE_MEDIA platform;

    public RequestUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 合成图片接口
     */
    public void getHeChengImage(String fnuo_id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        // showDialog(false) sends this request without a loading dialog. The reply is routed by
        // the flag "get".
        new MQuery(activity).request().setParams2(map).setFlag("get").showDialog(false).byPost(Urls.HECHENGTGIMG, this);
    }

    /**
     * 分享内容接口
     */
    public void getShareContent(String fnuo_id, String type) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fnuo_id", fnuo_id);
        map.put("type", type);
        // A reply that passes both success checks opens the share sheet. No other call site in
        // this class opens it.
        new MQuery(activity).request().setParams2(map).setFlag("sharecontent").byPost(Urls.SHARECONTNE, this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("get") && NetResult.isSuccess(activity, success, object, error)) {
                // This branch does not test the success field. It only needs data.img, and it
                // overwrites any earlier composed image.
                share_img_hc = JSONObject.parseObject(object).getJSONObject("data").getString("img");
            }
            if (flag.equals("sharecontent") && NetResult.isSuccess(activity, success, object, error)) {
                JSONObject json = JSONObject.parseObject(object);
                // The literal comes first, so a missing success key gives false instead of an
                // exception.
                if ("1".equals(json.getString("success"))) {
                    JSONObject data = json.getJSONObject("data");
                    share_content_str1 = data.getString("str1");
                    share_content_str2 = data.getString("str2");
                    share_word = data.getString("title1");
                    share_word_two = data.getString("title2");
                    share_img = data.getString("goods_img");
                    share_url = data.getString("url");
                    // Called only after all six fields are set, so the sheet shows the texts from
                    // this reply.
                    showPop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the share sheet, shows str1 and str2, and wires the buttons. The copy button is
     * handled here, while the three platform buttons and cancel go to onClick.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        ((TextView) view.findViewById(R.id.pop_shear_describe)).setText(share_content_str1);
        final TextView pop_shear_content = (TextView) view.findViewById(R.id.pop_shear_content);
        pop_shear_content.setText(share_content_str2);
        view.findViewById(R.id.ll_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text currently displayed, not the share_content_str2 field.
                copy(pop_shear_content.getText().toString());
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.wechat_friend).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        popWindow = showAtPopLike(view, Gravity.BOTTOM, R.style.take_comment_bottom_anim);
    }

    /**
     * Shows share_content_str2 again, in a centred dialog whose cancel and confirm buttons are
     * handled by onClick.
     */
    private void showPopCopyKouLing() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);
        tv_kouling = (TextView) view.findViewById(R.id.tv_kouling);
        tv_kouling.setText(share_content_str2);
        view.findViewById(R.id.cancel_kouling).setOnClickListener(this);
        view.findViewById(R.id.ok_kouling).setOnClickListener(this);
        // Passing -1 selects PopupWindow's default animation.
        popupWindow_kouling = showAtPopLike(view, Gravity.CENTER, -1);
    }

    // 弹窗显示在页面的pop_like上，显示时调暗背景，关闭时恢复
    private PopupWindow showAtPopLike(View view, int gravity, int animationStyle) {
        // The window is focusable, so it takes touches and key events while it is open.
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The same LayoutParams object is dimmed here and restored in the dismiss listener. Every
        // dismissal of this window, by any route, therefore brings the alpha back to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // A non-null background lets a focusable PopupWindow be closed by touching outside it or
        // by pressing back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setAnimationStyle(animationStyle);
        // The activity's layout must contain a view with id pop_like. The window is shown through
        // that view's window.
        pop.showAtLocation((View) activity.findViewById(R.id.pop_like), gravity, 0, 0);
        return pop;
    }

    /**
     * Replaces the clipboard contents with the given text as plain text.
     */
    private void copy(String text) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        cm.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Closing fires the dismiss listener, which restores the window brightness.
                popWindow.dismiss();
                break;
            case R.id.wechat_circle:
            case R.id.wechat_friend:
            case R.id.qzone:
                // 先记下平台，复制口令后再分享
                popWindow.dismiss();
                // The mapping is wechat_circle to WEIXIN_CIRCLE and wechat_friend to WEIXIN. Any
                // other id that reaches this branch, which here can only be qzone, maps to QQ.
                platform = v.getId() == R.id.wechat_circle ? SHARE_MEDIA.WEIXIN_CIRCLE
                        : v.getId() == R.id.wechat_friend ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ;
                showPopCopyKouLing();
                break;
            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
            case R.id.ok_kouling:
                popupWindow_kouling.dismiss();
                // The dialog is closed before the text is copied, and the copy happens whatever
                // the share mode.
                copy(tv_kouling.getText().toString());
                // 模式"0"用商品图并带文字，模式"2"用合成图不带文字
                String mode = SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "");
                if (mode.equals("0") || mode.equals("2")) {
                    // Example: in mode "2", if the getHeChengImage reply has not arrived,
                    // share_img_hc is still null, so no UMImage is built.
                    String img = mode.equals("0") ? share_img : share_img_hc;
                    ShareAction action = new ShareAction(activity).setPlatform(platform).setCallback(umShareListener)
                            .withMedia(img != null ? new UMImage(activity, img) : null).withTargetUrl(share_url).withTitle(share_word);
                    if (mode.equals("0")) {
                        action.withText(share_word_two);
                    }
                    // The outcome of the share is reported to umShareListener.
                    action.share();
                }
                break;
        }
    }

    /**
     * Only logs the share result, error or cancellation. The user gets no feedback from these
     * callbacks.
     */
    private UMShareListener umShareListener = new UMShareListener() {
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

    /**
     * Each setter stores its value and returns this, so the setters can be chained after the
     * constructor.
     */
    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setYhqUrl(String yhqUrl) {
        this.yhqUrl = yhqUrl;
        return this;
    }

    public RequestUtils setReturn_price(String return_price) {
        this.return_price = return_price;
        return this;
    }

    public RequestUtils setYhqPrice(String yhqPrice) {
        this.yhqPrice = yhqPrice;
        return this;
    }

    public RequestUtils setHighcommission_url(String highcommission_url) {
        this.highcommission_url = highcommission_url;
        return this;
    }

    public RequestUtils setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public RequestUtils setPrice(String price) {
        this.price = price;
        return this;
    }

    public RequestUtils setQuanHouPrice(String quanHouPrice) {
        this.quanHouPrice = quanHouPrice;
        return this;
    }

    public RequestUtils setPopType(String popType) {
        this.popType = popType;
        return this;
    }

    /**
     * 打开购买页：优惠券链接优先，其次高佣链接、商品链接，都没有时用外链地址
     */
    public void showDetail() {
        // TextUtils.isEmpty treats null and "" the same way. Example: yhqUrl "" with
        // highcommission_url "h" gives "h". If all three are empty, the result is Urls.WAILIANURL
        // followed by id, and a null id becomes the text "null".
        String link = !TextUtils.isEmpty(yhqUrl) ? yhqUrl
                : !TextUtils.isEmpty(highcommission_url) ? highcommission_url
                : !TextUtils.isEmpty(url) ? url : Urls.WAILIANURL + id;
        Intent intent = new Intent(activity, WebActivity.class);
        // The chosen link is passed under the extra key "url".
        intent.putExtra("url", link);
        activity.startActivity(intent);
    }
}
