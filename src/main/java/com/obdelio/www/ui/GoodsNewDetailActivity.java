/*
 * Shows one product's detail page for the URL passed in the launching Intent. The page has a
 * header of image, prices and cashback, then a paged list of recommended goods in a RecyclerView
 * under pull-to-refresh. initView sends the "get" request, and its success sends the "high"
 * request, which builds the adapter with the header attached and registers the scroll listener;
 * scrolling to the end sends "add" requests for later pages. Every response returns through
 * onAccessComplete and is routed by the flag string given to its request. Fields filled from the
 * detail response are read later by the buy, favourite and share click handlers.
 */
package com.obdelio.www.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.obdelio.www.R;
import com.obdelio.www.RequestUtils;
import com.obdelio.www.adapter.GoodsDetailJPTJAdapter;
import com.obdelio.www.dao.BaseSpecialActivity;
import com.obdelio.www.enty.HomeGoods;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.utils.ActivityJump;
import com.obdelio.www.utils.ImageUtils;
import com.obdelio.www.utils.MyImageDialog;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.ScreenUtil;
import com.obdelio.www.utils.StringTextUtil;
import com.obdelio.www.utils.T;
import com.obdelio.www.utils.Token;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener and network callback, so every view click and request result
 * lands in onClick and onAccessComplete; the banner item callback does nothing.
 */
public class GoodsNewDetailActivity extends BaseSpecialActivity implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {

    /**
     * Read from the "url" extra and sent as "tburl" on every detail request, including each
     * pull-to-refresh.
     */
    private String urlVal;
    private TextView top_btn;
    private View head_view;
    /**
     * mq searches the activity's own layout while aq searches inside head_view, so header ids such
     * as scroll_layout and goods_cost_price are set through aq.
     */
    private MQuery mq ,aq;
    private RecyclerView recyclerView;
    private GoodsDetailJPTJAdapter adapter;
    private LinearLayout ly;
    /**
     * Replaced by each "high" response and appended to by each "add" response.
     */
    private List<HomeGoods> list;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout scrollLinearLayout;
    PtrClassicFrameLayout mPtrFrame;
    private boolean isCheck = false;
    /**
     * Set true on the first pull-to-refresh and never set back, so every later getData and
     * getHighReturn call takes the branch without showDialog(false).
     */
    private boolean is_refresh = false;
    private LinearLayout returnLayout;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the list stopped on
     * its last item.
     */
    private int lastVisibleItem; //最后一个可视条目的位置索引
    private RelativeLayout home_title;
    private ImageView goods_img;
    /**
     * Recomputed on every layout pass by the listener added in initView and compared with
     * getScrollY to decide when the back-to-top button may appear.
     */
    private int layoutTop; // 头部滚动布局底部的位置
    /**
     * getHighReturn resets it to 1, addHighReturn increments it before each request, and a failed
     * "add" response decrements it again.
     */
    private int page;
    private TextView head_price,head_cost_price;
    private String shop_id;
    private String id;
    private String goods_price;
    private String goods_cost_price;
    /**
     * Holds "0" or "1" from the detail response and is flipped by successful like or delete
     * responses; while it is still null, the favourite click does nothing.
     */
    private String is_collect;
    private String fcommission;
    /**
     * The value "1" marks a coupon and decides whether yhq_url is passed on in one of the buy
     * paths.
     */
    private String yhq_type;
    private String highcommission_url;
    private String yhq_url;
    private String fnuo_url;
    private String fnuo_id;
    private String yhq_price;
    /**
     * Scroll distance in pixels, compared directly with getScrollY, over which the title bar fades
     * from transparent to opaque.
     */
    private int lHeight = 221;

    /**
     * Only inflates the layout; all view lookups happen in initData.
     */
    @Override
    public void createActivity(Bundle paramBundle) {
        // 设置布局
        setContentView(R.layout.activity_goods_new_detail);
    }

    /**
     * initView and the scroll listener depend on the fields assigned here, so this must run before
     * initView.
     */
    @Override
    public void initData() {
        ly = (LinearLayout)findViewById(R.id.title_ly);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //判断是否是4.4手机，如果大于4.4手机修改标题
            // Pads the title container by the status bar height so its content sits below the
            // status bar.
            ly.setPadding(0,ScreenUtil.getStateHeight(this),0,0);
        }

        // 更改状态栏字体颜色为黑色
        Window window = getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        urlVal = getIntent().getStringExtra("url");
        // Inflated without a parent; its views are filled by the "get" response but only appear
        // once the "high" response sets it as the adapter's header.
        head_view = LayoutInflater.from(this).inflate(R.layout.header_goods_new_detail,null);
        mq = new MQuery(this);
        aq = new MQuery(head_view);
        mq.id(R.id.back).clicked(this);
        mq.id(R.id.back2).clicked(this);
        mq.id(R.id.ll_collection).clicked(this);
        mq.id(R.id.ll_share).clicked(this);
        mq.id(R.id.go).clicked(this);
        goods_img = (ImageView) head_view.findViewById(R.id.goods_img);
        head_price = (TextView) head_view.findViewById(R.id.price);
        head_cost_price = (TextView) head_view.findViewById(R.id.goods_cost_price);
        top_btn = (TextView) findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        home_title = (RelativeLayout) findViewById(R.id.pop_main);
        // mutate keeps these alpha changes on this drawable instance only; starting at 0 makes the
        // title bar transparent over the product image until the user scrolls.
        home_title.getBackground().mutate().setAlpha(0);
        ly.getBackground().mutate().setAlpha(0);
        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout = (LinearLayout) findViewById(R.id.return_title);
        mq.id(R.id.scan_img).clicked(this);
        mq.id(R.id.change_item).clicked(this);
        list = new ArrayList<HomeGoods>();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The scroll logic calls findFirstVisibleItemPosition and findLastVisibleItemPosition on
        // this manager.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        // Needs mPtrFrame and home_title assigned above, because the handlers it installs use
        // both.
        initPullToRefresh();
    }

    @Override
    public void initView() {
        // Starts the detail request; the layout listener added next is never removed, so layoutTop
        // follows every later layout of the header.
        getData();
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both back buttons clear the same four preference keys before finishing; which one is
            // visible depends on the scroll position (see onScrolled).
            case R.id.back:
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
                finish();
                break;
            // Position 0 is the header view, so this returns to the product image.
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                break;
            // Both preferences are read on every click. With appopentaobao_onoff "0" and open type
            // "0", fnuo_url, yhq_url and highcommission_url are all passed; with other open types,
            // only fnuo_url is. With onoff "1", fnuo_url and highcommission_url are blank, and
            // yhq_url is passed only for open type "0" with yhq_type "1". Any other onoff value
            // does nothing.
            case R.id.go:
                // 判断是否允许调用淘宝APP
                if(SPUtils.getPrefString(this,"appopentaobao_onoff","").equals("0")){
                    // 判断打开顺序
                    if(SPUtils.getPrefString(this,"dg_goods_open_type","").equals("0")){
                        // 淘宝进入
                        RequestUtils requestUtils = new RequestUtils(this);
                        // Every path passes the ids, prices and commission from the last detail
                        // response; if that response has not arrived yet, these are still null.
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl(yhq_url).setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url(highcommission_url).setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    }
                    else {
                        // 前佣进入
                        RequestUtils requestUtils = new RequestUtils(this);
                        requestUtils.setId(id).setFnuoId(fnuo_id).setUrl(fnuo_url).setYhqUrl("").setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                    }
                }
                else if(SPUtils.getPrefString(this,"appopentaobao_onoff","").equals("1")){
                    // 判断打开顺序
                    if(SPUtils.getPrefString(this,"dg_goods_open_type","").equals("0")){
                        // 淘宝进入
                        if (yhq_type != null && yhq_type.equals("1")) {  // 有优惠券
                            RequestUtils requestUtils = new RequestUtils(this);
                            // Coupon case: only the coupon URL goes through, with the goods and
                            // high-commission URLs left blank.
                            requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl(yhq_url).setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                        }

                        else {
                            RequestUtils requestUtils = new RequestUtils(this);
                            requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                        }
                    }
                    else {
                        // 前佣进入
                        if (yhq_type != null && yhq_type.equals("1")) {   // 有优惠券
                            RequestUtils requestUtils = new RequestUtils(this);
                            // In this open type no URL is passed, with or without a coupon; only
                            // ids, prices and commission go to RequestUtils.
                            requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                        }

                        else {
                            RequestUtils requestUtils = new RequestUtils(this);
                            requestUtils.setId(id).setFnuoId(fnuo_id).setUrl("").setYhqUrl("").setReturn_price(fcommission).setYhqPrice(yhq_price).setHighcommission_url("").setShopId(shop_id).setPrice(goods_cost_price).setQuanHouPrice(goods_price).setPopType("1").showDetail();
                        }

                    }
                }
                break;
            case R.id.back2:
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
                SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
                finish();
                break;
            // An empty token sends the user to login. Otherwise is_collect picks add or delete,
            // and the on-screen state changes only when that response reports success "1".
            case R.id.ll_collection:
                String token = Token.getNewToken();
                if(token.equals("")){
                    ActivityJump.toLogin(this);
                }else {
                    if (is_collect != null) {
                        if (is_collect.equals("0")) {
                            addLike(id);
                        } else {
                            deleteLike(id);
                        }
                    }
                }
                break;
            // Share type "0" or "2" requests the composite image and the share content for
            // fnuo_id, and "1" opens CreateShareActivity with fnuo_id. Any other value, including
            // an unset preference, does nothing.
            case R.id.ll_share:
                String token2 = Token.getNewToken();
                if(token2.equals("")){
                    ActivityJump.toLogin(this);
                }else {
                    if (SPUtils.getPrefString(this, "app_goods_fenxiang_type", "").equals("0")) {
                        RequestUtils requestUtils = new RequestUtils(this);
                        requestUtils.getHeChengImage(fnuo_id);
                        requestUtils.getShareContent(fnuo_id,"0");
                    }
                    else if (SPUtils.getPrefString(this, "app_goods_fenxiang_type", "").equals("2")) {
                        RequestUtils requestUtils = new RequestUtils(this);
                        requestUtils.getHeChengImage(fnuo_id);
                        requestUtils.getShareContent(fnuo_id,"0");
                    }
                    else if (SPUtils.getPrefString(this, "app_goods_fenxiang_type", "").equals("1")) {
                        Intent intent = new Intent(this, CreateShareActivity.class);
                        intent.putExtra("fnuo_id", fnuo_id);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Umeng share SDK so that share flows launched from RequestUtils
        // can finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The preference keys are cleared after super.onBackPressed, so they are reset on system
        // back just as with the on-screen back buttons.
        super.onBackPressed();
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_title", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "goods_img", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_url", "");
        SPUtils.setPrefString(GoodsNewDetailActivity.this, "fnuo_id", "");
        finish();
    }


    /**
     * Attached only after a successful "high" response, so the title fade, back-to-top button and
     * load-more begin working once the recommendations are shown.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        //dx是x轴方向的滑动距离，dy是y轴方向的滑动距离。根据总的偏移量，达到标题栏渐变的目的。
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // True for any nonzero dy, so callbacks with dy of 0 leave the back-to-top button as
            // it was.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            if(getScrollY() < lHeight){
                // Maps 0..lHeight onto alpha 0..255; for example, a scroll of 110 gives 110 / 221
                // * 255 = 126.9, truncated to 126.
                int progress = (int) (((float) getScrollY() / lHeight) * 255);
                home_title.getBackground().mutate().setAlpha(progress);
                ly.getBackground().mutate().setAlpha(progress);
                mq.id(R.id.back).visibility(View.VISIBLE);
                mq.id(R.id.back2).visibility(View.GONE);
                mq.id(R.id.detail_title).text("商品详情").visibility(View.GONE);
            }else{
                // Past lHeight the bar stays fully opaque and the back button is swapped for back2
                // along with the visible title.
                home_title.getBackground().mutate().setAlpha(255);
                ly.getBackground().mutate().setAlpha(255);
                mq.id(R.id.back).visibility(View.GONE);
                mq.id(R.id.back2).visibility(View.VISIBLE);
                mq.id(R.id.detail_title).text("商品详情").visibility(View.VISIBLE);
            }
            // 返回顶部，滑动效果
            if (getScrollY()>layoutTop || linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                // Reached only once the header's scroll layout has scrolled past or the header is
                // off screen; a positive dy hides the button and a negative dy shows it.
                if (isSignificantDelta) {
                    if (dy > 0) {
                        // 向上滚动
                        top_btn.setVisibility(View.GONE);
                    } else {
                        // 向下滚动
                        top_btn.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                // Near the top, the button is always hidden whatever the scroll direction.
                top_btn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滚动停止在最后一个条目时上拉加载更多
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                // Fires only when scrolling has stopped, the last visible position is the
                // adapter's final item, and the footer is still enabled; a short page turns the
                // footer off, and with it this load.
                addHighReturn();
            }
        }
    };

    /**
     * The PtrHandler restarts the whole request chain, and the UI handler hides the title bar
     * while the header is pulled down.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is called by the "high" response or by a failed "get" response,
                // so the spinner stops only after one of these returns.
                is_refresh = true;
                getData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when PtrDefaultHandler finds the content already at its top.
                if (PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)) {
                    return true;
                }
                return false;
            }
        });

        mPtrFrame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                // Restores the title bar once the pull header has fully reset.
                home_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                // Hides the title bar as soon as a pull begins, so it does not overlap the refresh
                // header.
                home_title.setVisibility(View.GONE);
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

            }
        });
    }

    /**
     * Banner item clicks are received here but trigger nothing.
     */
    @Override
    public void onItemClick(int position) {

    }

    /**
     * Estimates the scroll offset from the first visible child, multiplying its height by its
     * position, because RecyclerView offers no direct total offset. For example, position 2, child
     * height 300 and top -50 give 50 + 600 = 650. With no children it returns 0.
     */
    public int getScrollY() {
        View c = recyclerView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    // 详情数据
    private void getData() {
        // The token goes with the URL so the response can report is_collect for the current user.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tburl",this.urlVal);
        map.put("token", Token.getToken(this));
        // The first load passes showDialog(false); a refresh leaves the dialog setting at its
        // MQuery default.
        if(!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("get")
                    .showDialog(false)
                    .byPost("https://api.shopping.example/?mod=mlt&act=xrfl&ctrl=tburl", this);
        }else{
            mq.request().setParams3(map)
                    .setFlag("get")
                    .byPost("https://api.shopping.example/?mod=mlt&act=xrfl&ctrl=tburl", this);
        }
    }

    private void getHighReturn() {
        // Always restarts at page 1 with 20 items per page, the same count the "high" and "add"
        // handlers compare against.
        page = 1;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("is_index","0");
        map.put("p",page+"");
        map.put("num","20");
        map.put("token", Token.getToken(this));
        if(!is_refresh){
            mq.request().setParams3(map)
                    .setFlag("high")
                    .showDialog(false)
                    .byPost("https://api.shopping.example/?mod=appapi&act=tj_goods", this);
        }else{
            mq.request().setParams3(map)
                    .setFlag("high")
                    .byPost("https://api.shopping.example/?mod=appapi&act=tj_goods", this);
        }

    }

    private void addHighReturn() {
        // Increments before sending so the request asks for the next page; a failed "add" response
        // rolls the number back.
        page++;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("p", page+"");
        map.put("num","20");
        mq.request().setParams3(map)
                .setFlag("add")
                .byPost("https://api.shopping.example/?mod=appapi&act=tj_goods", this);

    }

    /**
     * The "like" response flips is_collect to "1" and switches the icon only when success is "1".
     */
    private void addLike(String goodsid){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid",goodsid);
        mq.request().setParams3(map)
                .setFlag("like")
                .showDialog(false)
                .byPost("https://api.shopping.example/?act=api&ctrl=addmylike", this);
    }

    /**
     * The "delete" response flips is_collect to "0" and restores the grey icon only when success
     * is "1".
     */
    private void deleteLike(String id){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getToken(this));
        map.put("goodsid",id);
        mq.request().setParams3(map)
                .setFlag("delete")
                .showDialog(false)
                .byPost("https://api.shopping.example/?act=api&ctrl=deletemylike", this);
    }

    /**
     * Each flag block is checked in turn and at most one matches. An exception anywhere, for
     * example from equals on a field missing from the response, is caught and printed, leaving
     * whatever was set before it.
     */
    @Override
    public void onAccessComplete(boolean result, String data, VolleyError volleyError, String flag) {
        try {
            if (flag.equals("get")) {
                if (NetResult.isSuccess(this, result, data, volleyError)) {
                    JSONObject obj = JSON.parseObject(data).getJSONObject("data");
                    // The header section and bottom bar are revealed and the recommendation
                    // request is sent before the remaining fields are parsed.
                    aq.id(R.id.scroll_layout).visibility(View.VISIBLE);
                    mq.id(R.id.bottom_ly).visibility(View.VISIBLE);
                    //第二次请求
                    getHighReturn();
                    // These values are kept for the buy, favourite and share handlers in onClick.
                    id = obj.getString("id");
                    fnuo_id = obj.getString("fnuo_id");
                    yhq_price = obj.getString("yhq_price");
                    yhq_url = obj.getString("yhq_url");
                    fnuo_url = obj.getString("fnuo_url");
                    highcommission_url = obj.getString("highcommission_url");
                    fcommission = obj.getString("fcommission");
                    shop_id = obj.getString("shop_id");
                    goods_cost_price = obj.getString("goods_cost_price");
                    goods_price = obj.getString("goods_price");

                    is_collect = obj.getString("is_collect");
                    yhq_type = obj.getString("yhq_type");
                    //商品图
                    ImageUtils.setImage(this, obj.getString("goods_img"), goods_img);
                    // Makes the image square at full screen width; for example, a 1080-pixel-wide
                    // screen gives a 1080 by 1080 image.
                    ViewGroup.LayoutParams layoutParams = goods_img.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(this);
                    layoutParams.height = ScreenUtil.getScreenWidth(this);
                    goods_img.setLayoutParams(layoutParams);
                    goods_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Enabling the drawing cache lets getDrawingCache return a bitmap of
                            // the image as shown, which the dialog displays.
                            goods_img.setDrawingCacheEnabled(true);
                            MyImageDialog myImageDialog = new MyImageDialog(GoodsNewDetailActivity.this,R.style.pop_style,0,-300,goods_img.getDrawingCache());
                            myImageDialog.show();
                        }
                    });

                    //价格
                    head_price.setText(StringTextUtil.formatTextNumString(obj.getString("goods_price")));
                    // The original price line gets a strike-through on the next line while the
                    // coupon price shows in price.
                    aq.id(R.id.goods_cost_price).text("原价：" + obj.getString("goods_cost_price"));
                    head_cost_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                    //返现
                    aq.id(R.id.fan_price_one).text(obj.getString("fcommission"));
                    aq.id(R.id.lq_fan_price).text(obj.getString("yhq_span"));
                    // Sets the initial favourite icon and text colour from the server's value;
                    // later changes come only from the like and delete responses.
                    if (is_collect.equals("1")) {
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(this, R.color.red));
                    }else {
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(this, R.color.gray1));
                    }
                    //判断 是否有优惠券
                    if(obj.getString("yhq").equals("1")){
                        // With a coupon, the coupon block is shown and fxz goes into fxz2; without
                        // one, fxz is used. An empty or null fxz leaves both views as the layout
                        // defines them.
                        aq.id(R.id.tv_qh_str).text("券后价").visibility(View.VISIBLE);
                        aq.id(R.id.ll_lq).visibility(View.VISIBLE);
                        if(obj.getString("fxz")!=null&&!obj.getString("fxz").equals("")){
                            aq.id(R.id.fxz).text(obj.getString("fxz")).visibility(View.GONE);
                            aq.id(R.id.fxz2).text(obj.getString("fxz")).visibility(View.VISIBLE);
                        }
                    }else{
                        aq.id(R.id.tv_qh_str).text("").visibility(View.GONE);
                        aq.id(R.id.ll_lq).visibility(View.GONE);
                        if(obj.getString("fxz")!=null&&!obj.getString("fxz").equals("")) {
                            aq.id(R.id.fxz).text(obj.getString("fxz")).visibility(View.VISIBLE);
                            aq.id(R.id.fxz2).text(obj.getString("fxz")).visibility(View.GONE);
                        }
                    }
                    // shop_id values 1, 2 and 3 prefix the title with two full-width spaces and
                    // show a platform label in tmall. Any other value shows the plain title and
                    // leaves the label as the layout defines it.
                    if (obj.getString("shop_id").equals("1")) {
                        aq.id(R.id.title).text("　　" + obj.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("淘宝");

                    } else if (obj.getString("shop_id").equals("2")) {
                        aq.id(R.id.title).text("　　" + obj.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("天猫");

                    } else if (obj.getString("shop_id").equals("3")) {
                        aq.id(R.id.title).text("　　" + obj.getString("goods_title"));
                        aq.id(R.id.tmall).visibility(View.VISIBLE).text("京东");
                    }else {
                        aq.id(R.id.title).text(obj.getString("goods_title"));
                    }
                } else {
                    // 详情请求失败时推荐列表不会再请求，下拉刷新在这里结束
                    mPtrFrame.refreshComplete();
                }
            }

            if (flag.equals("high")) {
                // Called before the success check so the pull-to-refresh spinner stops whether the
                // request succeeds or fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(this, result, data, volleyError)) {
                    JSONArray jsarr = JSON.parseObject(data).getJSONArray("data");
                    // Each success, including after a refresh, builds a new list and adapter and
                    // re-attaches head_view as the header.
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new GoodsDetailJPTJAdapter(this, list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    // The recommendation section title is hidden when the first page is empty.
                    if(jsarr.size() == 0){
                        mq.id(R.id.ll_high_jx_title).visibility(View.GONE);
                    }else {
                        mq.id(R.id.ll_high_jx_title).visibility(View.VISIBLE);
                    }


                    // A short first page, for example 12 items, disables the footer, so
                    // onScrollStateChanged never requests page 2.
                    if(jsarr.size() < 20){
                        adapter.isShowFooter(false);
                    }

                    // 下拉刷新后不重复注册滚动监听
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                }
            }

            if (flag.equals("add")) {
                if (NetResult.isSuccess(this, result, data, volleyError)) {

                    JSONArray jsArray = JSON.parseObject(data).getJSONArray("data");
                    // An empty page disables the footer and returns at once, so nothing is
                    // appended and no further page is requested.
                    if(jsArray.size() == 0){
                        adapter.isShowFooter(false);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // New rows go onto the end of list, after the rows from earlier pages.
                    list.addAll(JSON.parseArray(jsArray.toJSONString(), HomeGoods.class));
                    // A partial page means the server has no more, so the footer, and with it
                    // further loading, is switched off.
                    if(jsArray.size() < 20){
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 下一页失败时退回页码，再滑到底部时重新请求这一页
                    page--;
                }
            }

            if (flag.equals("like")) {
                if (NetResult.isSuccess(this, result, data, volleyError)) {
                    JSONObject jo = JSON.parseObject(data);
                    // Any success value other than "1" leaves is_collect and the icon unchanged
                    // without a message.
                    if (jo.getString("success").equals("1")) {
                        T.showMessage(GoodsNewDetailActivity.this,"收藏成功！");
                        is_collect = "1";
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_on);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(this, R.color.red));
                    }
                }
            }

            if (flag.equals("delete")) {
                if (NetResult.isSuccess(this, result, data, volleyError)) {
                    JSONObject jo = JSON.parseObject(data);
                    if (jo.getString("success").equals("1")) {
                        T.showMessage(GoodsNewDetailActivity.this,"取消成功！");
                        // Keeps is_collect in step with the icon so the next click on
                        // ll_collection calls addLike again.
                        is_collect = "0";
                        mq.id(R.id.iv_collection).image(R.drawable.goos_detail_collect_off);
                        mq.id(R.id.tv_collection).textColor(ContextCompat.getColor(this, R.color.gray1));
                    }
                }
            }
        } catch (Exception e) {
            // Only prints the stack trace; no message is shown and the refresh spinner is not
            // stopped here.
            e.printStackTrace();
        }
    }

}
