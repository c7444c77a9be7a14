/*
 * Runs a product-listing screen: a scrolling list of goods under a header with a rotating banner,
 * three promo tiles, an ad image, two rows of category chips and a sort bar. A copy of the sort
 * bar and chip rows also sits in the fragment layout and is shown while the list is scrolled past
 * the header, so each click restyles both copies. Every network call reports back to
 * onAccessComplete, which branches on a flag string. Goods load 20 per page, in either plain
 * category mode (getDetail) or filter mode (screen_goods), with AddDetail appending later pages.
 */
package com.obdelio.www.fragment.newfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.obdelio.www.R;
import com.obdelio.www.adapter.ClassifyHeaderQuanAdapter;
import com.obdelio.www.adapter.ClassifyHeaderQuanTwoAdapter;
import com.obdelio.www.adapter.ClassifyQuanAdapter;
import com.obdelio.www.adapter.ClassifyQuanTwoAdapter;
import com.obdelio.www.adapter.HighReturnGridAdapter;
import com.obdelio.www.adapter.HighReturnNewCopyAdapter;
import com.obdelio.www.dao.BaseFragment;
import com.obdelio.www.enty.Banner;
import com.obdelio.www.enty.HighReturnGrid;
import com.obdelio.www.enty.HomeGoods;
import com.obdelio.www.enty.LocalImageHolderView;
import com.obdelio.www.network.MQuery;
import com.obdelio.www.network.NetAccess;
import com.obdelio.www.network.NetResult;
import com.obdelio.www.ui.ScreenGoodsActivity;
import com.obdelio.www.ui.WebActivity;
import com.obdelio.www.utils.ActivityJump;
import com.obdelio.www.utils.DensityUtil;
import com.obdelio.www.utils.ImageUtils;
import com.obdelio.www.utils.ScreenUtil;
import com.obdelio.www.utils.ToastUtil;
import com.obdelio.www.utils.Token;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own views, the network callback for every request, and the
 * banner's item-click listener, so one instance's fields hold all paging, sort and selection
 * state.
 */
public class HighQuanCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener,OnItemClickListener {
    private View view;
    private ArrayList<Banner> banner;
    /**
     * Static, so one popup reference is shared by every instance of this class and reachable from
     * other classes; ShowPop replaces it with a new window on each call.
     */
    public static PopupWindow popWindow;
    /**
     * Static and sent unchanged as the type parameter of every goods request in this class.
     */
    public static String type = "11";
    private RecyclerView recyclerView;
    /**
     * Backing list of the goods adapter; replaced on each first-page response and appended to by
     * the "add" response.
     */
    private List<HomeGoods> list;
    private HighReturnNewCopyAdapter adapter;
    /**
     * Header inflated once in initData and reattached to every new goods adapter, so its banner,
     * tiles and chip rows survive adapter rebuilds.
     */
    private View head_view;
    private View pop_line;
    private LinearLayout scrollLinearLayout;
    private TextView top_btn;
    public GridView high_grid;
    private ImageView change_img;
    private HighReturnGridAdapter gridAdapter;
    private List<HighReturnGrid> list_grid;
    private RecyclerView recycler_classify;
    private LinearLayoutManager linearLayoutManagerclassify;
    private List<HighReturnGrid> list_classify;
    private ClassifyQuanAdapter classifyAdapter;
    private RecyclerView head_recycler_classify;
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    private List<HighReturnGrid> list_classifyhead;
    private ClassifyHeaderQuanAdapter classifyHeaderAdapter;
    private RecyclerView recycler_classify_two;
    private RecyclerView head_recycler_classify_two;
    private LinearLayoutManager linearLayoutManagerclassify_two;
    private LinearLayoutManager linearLayoutManagerclassifyhead_two;
    private List<HighReturnGrid> list_classify_two;
    private ClassifyQuanTwoAdapter classifyAdapter_two;
    private List<HighReturnGrid> list_classifyhead_two;
    private ClassifyHeaderQuanTwoAdapter classifyHeaderAdapter_two;
    /**
     * Loading dialog shown in initView; the "title" response closes it.
     */
    private Dialog mdialog;
    PtrClassicFrameLayout mPtrFrame;
    /**
     * False until the first pull-to-refresh; while false, first-page requests pass
     * showDialog(false), and after that they leave MQuery's default.
     */
    private boolean isPrepared;
    /**
     * mq finds views in the fragment layout, and hq (below) finds views in head_view, which gives
     * the two parallel copies of the sort bar and chip rows.
     */
    private MQuery mq;
    /**
     * One-based page number of the last goods request; reset to 1 by getDetail and screen_goods,
     * raised by AddDetail and lowered again when an "add" request fails.
     */
    private int page;
    /**
     * "0" selects category mode (getDetail) and "1" filter mode (screen_goods) for refreshes and
     * sort clicks; only onActivityResult changes it, and nothing in this class sets it back to
     * "0".
     */
    private String screen = "0";
    /**
     * Sort code sent with goods requests; the sort buttons set it to "1", "2" or "4", the price
     * methods alternate "3" and "6", and a filter result may overwrite it.
     */
    private String sort = "1";
    private String low_price = "";
    private String high_price = "";
    private String keyword="";
    private String screen_cid="";
    /**
     * Category id sent with every goods request; set from the first top-level chip on the first
     * category load, then by chip clicks or a filter result.
     */
    private String cid = "0";
    /**
     * Set when the user changes sort, category or filter; the next first-page response clears it
     * and scrolls the list so the goods start just below the header.
     */
    private boolean isCheck =false;
    private ConvenientBanner convenientBanner;
    /**
     * Handles both the floating buttons and paging. onScrolled records the last visible row and
     * toggles the back-to-top button and sticky bar, and onScrollStateChanged starts the next
     * page.
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Any vertical movement counts, so the button reacts to even one pixel of scroll.
            boolean isSignificantDelta = Math.abs(dy) > 0;

            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Near the top the button stays hidden whatever the scroll direction; beyond it,
            // scrolling down hides the button and scrolling up shows it.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {

                top_btn.setVisibility(View.GONE);
            } else if (isSignificantDelta) {
                if (dy > 0) {
                    top_btn.setVisibility(View.GONE);
                } else {
                    top_btn.setVisibility(View.VISIBLE);
                }
            }
            // The sticky bar appears once the estimated scroll passes the bottom of the header's
            // scroll_layout or the header row itself has left the top, standing in for the
            // header's copy.
            if (getScrollY() <= layoutTop && linearLayoutManager.findFirstVisibleItemPosition() <= 0) {
                returnLayout.setVisibility(View.GONE);
            } else {
                returnLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Loads more only when scrolling stops with the last row visible and the adapter still
            // shows its footer; the "data", "add" and "screen" handlers turn the footer off once a
            // page returns fewer than 20 items, which ends paging. Example: 20 rows plus header
            // and footer give 22 items, so lastVisibleItem 21 triggers AddDetail.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount() && adapter.isShowFooter()) {
                AddDetail(cid, type);
            }
        }
    };
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the chosen second-level chip as a string; "" means none is chosen, and each new
     * second-level list resets it to "".
     */
    private String lastPositon_two="";
    /**
     * Index of the chosen top-level chip, shared by both top-level rows and also set from the
     * filter screen's "position" extra.
     */
    private int lastPositon=0;
    private LinearLayout returnLayout;
    private LinearLayout head_returnLayout;
    /**
     * Vertical offset used with scrollToPositionWithOffset after a selection change; initData
     * leaves it at the header bar's 160dp in pixels.
     */
    private int offset;
    private LinearLayout ly;
    private MQuery hq;
    private boolean is_remove=false;

    /**
     * Bottom edge of the header's scroll_layout in its parent, refreshed on every layout pass and
     * compared with getScrollY.
     */
    private int layoutTop;
    /**
     * Tracks the price sort direction; init_ll_price flips it and init_head_ll_price then follows
     * the flipped value.
     */
    private boolean is_price =false;
    /**
     * Updated on every scroll event and read when scrolling goes idle to decide whether to load
     * another page.
     */
    private int lastVisibleItem;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_return_copy, container, false);
        return view;
    }

    @Override
    public void initData() {

        // On KitKat and later the title bar gets top padding equal to the status bar height, so
        // the content clears the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        // dark status bar icons
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);
        // head_view is not yet in the window here; hq finds views inside it directly, so header
        // views can be set up before any adapter exists.
        mq = new MQuery(view);
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen, null);
        hq = new MQuery(head_view);
        mq.id(R.id.img_logo).image(R.drawable.high_quan_logo);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);
        // The ad block stays hidden until the "guanggao" response provides a non-empty image.
        hq.id(R.id.ll_high_qaun).visibility(View.GONE);
        mq.id(R.id.ll_comprehensive).clicked(this);
        // Both comprehensive labels start red to match the starting sort of "1".
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.ll_sales).clicked(this);
        mq.id(R.id.ll_new).clicked(this);
        mq.id(R.id.ll_price).clicked(this);
        hq.id(R.id.head_ll_comprehensive).clicked(this);
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_ll_sales).clicked(this);
        hq.id(R.id.head_ll_new).clicked(this);
        hq.id(R.id.head_ll_price).clicked(this);
        pop_line = view.findViewById(R.id.line_high);
        convenientBanner = (ConvenientBanner)head_view.findViewById(R.id.banner);
        // Banner height is 40% of the screen width; on a 1080-pixel-wide screen that is 432
        // pixels. Pages turn every 5000 ms.
        ViewGroup.LayoutParams layoutParams=convenientBanner.getLayoutParams();
        layoutParams.width= ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height= (int) (layoutParams.width*0.4);
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.startTurning(5000);
        scrollLinearLayout=(LinearLayout) head_view.findViewById(R.id.scroll_layout);
        returnLayout=(LinearLayout) view.findViewById(R.id.return_title);
        head_returnLayout=(LinearLayout) head_view.findViewById(R.id.head_return_title);
        // The sticky bar and its header copy both get a fixed height of 160dp, so they line up
        // when one replaces the other.
        ViewGroup.LayoutParams layoutParam=returnLayout.getLayoutParams();
        layoutParam.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height= DensityUtil.dip2px(getActivity(),160);
        returnLayout.setLayoutParams(layoutParam);
        // Overwritten below, so offset ends up as the header bar height, not the banner height.
        offset=layoutParams.height;
        ViewGroup.LayoutParams layoutparam_head=head_returnLayout.getLayoutParams();
        layoutparam_head.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutparam_head.height= DensityUtil.dip2px(getActivity(),160);
        head_returnLayout.setLayoutParams(layoutparam_head);
        offset=layoutparam_head.height;


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);
        // Must run after mPtrFrame is found, since initPullToRefresh configures that view.
        initPullToRefresh();
        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The goods list is vertical; all four chip rows that follow use horizontal managers.
        recyclerView.setLayoutManager(linearLayoutManager);
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);
        recycler_classify_two = (RecyclerView) view.findViewById(R.id.recycler_classify_two);
        linearLayoutManagerclassify_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify_two.setLayoutManager(linearLayoutManagerclassify_two);
        //头部第一个分类布局
        head_recycler_classify = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);
        //头部第二个分类布局
        head_recycler_classify_two = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify_two);
        linearLayoutManagerclassifyhead_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify_two.setLayoutManager(linearLayoutManagerclassifyhead_two);

    }

    @Override
    public void initView() {
        // high_grid starts as a grid from a separately inflated popup layout, so the "title"
        // handler has a grid to give an adapter even before ShowPop builds the real popup.
        high_grid = (GridView) LayoutInflater.from(getActivity()).
                inflate(R.layout.pop_high_return, null).findViewById(R.id.high_return_popgrid);

        //显示加载
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);


        // On KitKat and later the dialog window gets a translucent status bar and the same light
        // status bar flag as the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }


        mdialog.setContentView(R.layout.loading);
        // Not cancelable, so it stays until the "title" handler dismisses it, either on failure or
        // 1 s after success.
        mdialog.setCancelable(false);
        mdialog.show();
        // Fires four requests at once; goods are not requested here, because the "title" handler
        // requests them after it picks the first category.
        getBanner();
        getHightQuanImg();
        getHightQuangGuangGao();
        getData();
        // The listener is never removed, so layoutTop follows the header's layout each time it
        // changes.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop =scrollLinearLayout.getBottom();
            }
        });
    }

    private void initPullToRefresh() {
        // Configures pull-to-refresh; a refresh reloads the whole header and then the first page
        // of goods in the current mode.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(is_remove){
                    is_remove =false;
                }
                // From here on, first-page requests no longer pass showDialog(false).
                isPrepared = true;
                getBanner();
                getHightQuanImg();
                getHightQuangGuangGao();
                getData();
                // Category list reloads here keep the chosen category, because the "title" handler
                // only requests goods on its first load; this call fetches goods in whichever mode
                // is active.
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh can start only when the content is scrolled to its top, as the library's
                // default check decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // With setPullToRefresh(false), the refresh fires when the user releases after pulling
        // past 1.2 times the header height, and the header stays visible until refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Loads the first page in category mode, sending cid, type, sort and the token but no keyword
     * or price bounds. Its reply arrives under the "data" flag, which replaces the list.
     */
    private void getDetail(String cid,String type) {
        // Resets paging, so a later AddDetail asks for page 2.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", page + "");
        // Page size 20 matches the fewer-than-20 checks that turn the footer off.
        map.put("num", "20");
        map.put("token", Token.getToken(getActivity()));

        if(!isPrepared){
            mq.request().setParams3(map).setFlag("data").showDialog(false).
                    byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }else {
            mq.request().setParams3(map).setFlag("data").
                    byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * Requests the next page and appends it under the "add" flag. Unlike getDetail, it always
     * sends keyword and price bounds; these are empty until a filter result sets them.
     */
    private void AddDetail(String cid,String type) {
        // Incremented before the request; the "add" handler lowers it again on failure, so the
        // same page is retried on the next scroll to the bottom.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", sort);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("token", Token.getToken(getActivity()));

        mq.request().setParams3(map).setFlag("add").
                byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
    }

    /**
     * Loads the first page in filter mode with the given keyword, price bounds and sort, plus the
     * current cid and type. Its reply arrives under the "screen" flag.
     */
    public void screen_goods(String keyword,String low_price,String high_price,String sort){
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword",keyword);
        map.put("price1",low_price);
        map.put("price2",high_price);
        map.put("sort", sort);
        map.put("token", Token.getToken(getActivity()));
        if(!isPrepared){
            mq.request().setParams3(map).setFlag("screen").showDialog(false).
                    byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }else {
            mq.request().setParams3(map).setFlag("screen").
                    byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }
    }

    /**
     * Estimates the list's scroll distance as the first visible row's index times that row's
     * height, minus its top. Example: first visible position 3, child top -40 and height 200 give
     * 40 + 600 = 640. Every row is treated as being as tall as the first visible child, and an
     * empty list gives 0.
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

    private void getBanner() {
        HashMap<String, String> map = new HashMap<>();
        // The values sent in these request maps are passed through unchanged from the code.
        map.put("place", "103");
        mq.request().setParams3(map).setFlag("banner").
                byPost("https://www.mall-api.example/?act=api&ctrl=getSlides", this);
    }

    /**
     * Fetches the three promo tiles shown in the header; the reply arrives as "img".
     */
    private void getHightQuanImg() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        mq.request().setParams3(map).setFlag("img").
                byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=tuwen", this);
    }

    /**
     * Fetches the single ad image for the header; the reply arrives as "guanggao".
     */
    private void getHightQuangGuangGao() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "2");
        mq.request().setParams3(map).setFlag("guanggao").
                byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=ggw", this);
    }

    /**
     * Fetches the top-level categories; the reply arrives as "title" and also fills the popup
     * grid.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        mq.request().setParams3(map).setFlag("title").
                byPost("https://www.mall-api.example/?act=api&ctrl=getCates", this);
    }

    /**
     * Fetches second-level categories for the current cid; the reply arrives as "title_two".
     */
    private void getDataTwo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        mq.request().setParams3(map).setFlag("title_two").
                byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=two_cate", this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps straight to the header without animation; the scroll listener then hides the
            // button and sticky bar.
            case R.id.top_btn:
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                ShowPop();
                break;
            case R.id.ll_shaixuan:
                Intent intent = new Intent(getActivity(), ScreenGoodsActivity.class);
                // Passes the chosen top-level index so the filter screen can start from it;
                // request code 1 is matched in onActivityResult.
                intent.putExtra("type","3");
                intent.putExtra("lastPositon",lastPositon);
                startActivityForResult(intent, 1);
                break;
            // Each sort button in either bar restyles both bars, sets isCheck so the list scrolls
            // past the header when goods arrive, and reloads page 1 in the current mode.
            case R.id.ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck =true;
                sort = "1";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }

                break;
            case R.id.ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck =true;
                sort = "2";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }
                break;
            case R.id.ll_new:
                init_ll_new();
                init_head_ll_new();
                isCheck =true;
                sort = "4";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }
                break;
            // No sort assignment here, because init_ll_price and init_head_ll_price set it. They
            // must run in this order: init_ll_price flips is_price first and the head method reads
            // the new value, so both arrows agree.
            case R.id.ll_price:
                init_ll_price();
                init_head_ll_price();
                isCheck =true;
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck =true;
                sort = "1";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }

                break;
            case R.id.head_ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck =true;
                sort = "2";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }
                break;
            case R.id.head_ll_new:
                init_ll_new();
                init_head_ll_new();
                isCheck=true;
                sort = "4";
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }
                break;
            // Same steps as the sticky bar's price button, with the same order of the two init
            // methods.
            case R.id.head_ll_price:
                init_ll_price();
                init_head_ll_price();
                isCheck =true;
                if (screen.equals("0")){
                    getDetail(cid,type);
                }else {
                    screen_goods(keyword,low_price,high_price,sort);
                }
                break;
        }
    }

    /**
     * Marks "comprehensive" red, greys the other three labels and resets the price arrow; the
     * method for each other sort button does the same for its own label.
     */
    private void init_ll_comprehensive(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_comprehensive(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_sales(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }


    private void init_head_ll_sales(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }


    private void init_ll_new(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }


    private void init_head_ll_new(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    /**
     * Alternates the price sort. Starting with is_price false, the first click sets it true, shows
     * the down arrow and sets sort "3"; the next click sets it false, shows the up arrow and sets
     * sort "6".
     */
    private void init_ll_price(){
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if(!is_price){
            is_price =true;
            mq.id(R.id.img_price).image(R.drawable.high_price_down);
            sort = "3";
        }else {
            is_price =false;
            mq.id(R.id.img_price).image(R.drawable.high_price_up);
            sort = "6";
        }
    }



    /**
     * Runs after init_ll_price and reads is_price as that method left it, so the header arrow and
     * sort match. Example: after init_ll_price sets is_price true, the else branch keeps it true,
     * shows the down arrow and sets sort "3", the same as the sticky bar.
     */
    private void init_head_ll_price(){
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if(!is_price){
            is_price =false;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_up);
            sort = "6";
        }else {
            is_price =true;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_down);
            sort = "3";
        }
    }



    /**
     * Builds a new focusable popup each time, showing the top-level category grid below pop_line.
     * The grid reuses gridAdapter from the last "title" response, so it is empty until that
     * response has arrived.
     */
    private void ShowPop() {
        View pop_view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        popWindow = new PopupWindow(pop_view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        high_grid = (GridView) pop_view.findViewById(R.id.high_return_popgrid);
        // Dims the activity window to 0.7 opacity while the popup is open; the dismiss listener
        // restores it to 1.
        getActivity().getWindow().getAttributes().alpha = 0.7f;
        getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());
        high_grid.setAdapter(gridAdapter);
        high_grid.setAlpha(0.85f);
        change_img = (ImageView) pop_view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });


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
                getActivity().getWindow().getAttributes().alpha = 1f;
                getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());
            }
        });

        // An empty BitmapDrawable gives the popup a background, which PopupWindow uses to handle
        // touches outside it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_line);
    }


    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("banner")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    final JSONArray jsarr = json.getJSONArray("data");
                    // The banner list and img_list come from the same array in the same order, so
                    // onItemClick can use a page index to look up its banner.
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);
                    ArrayList<String> img_list = new ArrayList<>();
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                        if(data.getString("img").equals("")){
                            convenientBanner.setVisibility(View.GONE);
                        }else {
                            convenientBanner.setVisibility(View.VISIBLE);
                        }
                    }

                    //网络加载例子
                    convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                        @Override
                        public LocalImageHolderView createHolder() {
                            return new LocalImageHolderView();
                        }
                    }, img_list)
                            //设置指示器的方向
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                           .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                            .setOnItemClickListener(this);

                    // Banner and its divider line visibility depend only on whether any slides
                    // came back; this decision comes after the loop and overrides what the loop
                    // set.
                    if (jsarr .size()== 0) {
                        convenientBanner.setVisibility(View.GONE);
                        hq.id(R.id.banner_line_head).visibility(View.GONE);
                    } else {
                        convenientBanner.setVisibility(View.VISIBLE);
                        hq.id(R.id.banner_line_head).visibility(View.VISIBLE);
                    }
                }
            }
            if (flag.equals("img")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // Only entries 0, 1 and 2 are used, for the left, right-top and right-bottom
                    // tiles; further entries are ignored, and fewer leave the remaining tiles as
                    // they were.
                    for (int i = 0; i < jsarr.size(); i++) {
                        // Declared final so each tile's click listener keeps its own entry.
                        final JSONObject j = jsarr.getJSONObject(i);
                        if (i == 0) {
                            hq.id(R.id.goods_title_left).text(j.getString("title"));
                            hq.id(R.id.goods_str2_left).text(j.getString("description"));
                            ImageView goods_img_left = (ImageView) head_view.findViewById(R.id.goods_img_left);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_left);
                            // UIIdentifier "0" hides the price badge. "30" shows it only for a
                            // non-empty price_span but always sets its text and background. Other
                            // values leave the badge unchanged.
                            if(j.getString("UIIdentifier").equals("0")){
                                hq.id(R.id.goods_price_left).visibility(View.GONE);
                            }else if(j.getString("UIIdentifier").equals("30")){
                                if(j.getString("price_span")!=null && !j.getString("price_span").equals("")){
                                    hq.id(R.id.goods_price_left).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_left).text(j.getString("price_span"))
                                        .background(R.drawable.red_btn_copy);
                            }
                            hq.id(R.id.ll_left).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // On click, "0" passes the title and url, "30" passes an empty
                                    // title and fnuo_url, and any other value does nothing.
                                    if(j.getString("UIIdentifier").equals("0")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                j.getString("title"),j.getString("url"));
                                    }else if(j.getString("UIIdentifier").equals("30")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                "",
                                                j.getString("fnuo_url"));
                                    }

                                }
                            });
                        }

                        // Same handling as the left tile, for the right-top tile.
                        if (i == 1) {
                            hq.id(R.id.goods_title_right_top).text(j.getString("title"));
                            hq.id(R.id.goods_str2_right_top).text(j.getString("description"));
                            ImageView goods_img_right_top = (ImageView) head_view.findViewById(R.id.goods_img_right_top);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_right_top);
                            if(j.getString("UIIdentifier").equals("0")){
                                hq.id(R.id.goods_price_right_top).visibility(View.GONE);
                            }else if(j.getString("UIIdentifier").equals("30")){
                                if(j.getString("price_span")!=null && !j.getString("price_span").equals("")){
                                    hq.id(R.id.goods_price_right_top).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_top).text(j.getString("price_span"))
                                        .background(R.drawable.red_btn_copy);
                            }
                            hq.id(R.id.ll_right_top).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(j.getString("UIIdentifier").equals("0")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                j.getString("title"),j.getString("url"));
                                    }else if(j.getString("UIIdentifier").equals("30")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                "",
                                                j.getString("fnuo_url"));
                                    }
                                }
                            });
                        }
                        // Same handling as the left tile, for the right-bottom tile.
                        if (i == 2) {
                            hq.id(R.id.goods_title_right_bottom).text(j.getString("title"));
                            hq.id(R.id.goods_str2_right_bottom).text(j.getString("description"));
                            ImageView goods_img_right_bottom = (ImageView) head_view.findViewById(R.id.goods_img_right_bottom);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_right_bottom);
                            if(j.getString("UIIdentifier").equals("0")){
                                hq.id(R.id.goods_price_right_bottom).visibility(View.GONE);
                            }else if(j.getString("UIIdentifier").equals("30")){
                                if(j.getString("price_span")!=null && !j.getString("price_span").equals("")){
                                    hq.id(R.id.goods_price_right_bottom).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_bottom).text(j.getString("price_span"))
                                        .background(R.drawable.red_btn_copy);
                            }
                            hq.id(R.id.ll_right_bottom).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(j.getString("UIIdentifier").equals("0")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                j.getString("title"),j.getString("url"));
                                    }else if(j.getString("UIIdentifier").equals("30")){
                                        ActivityJump.getUIIdentifier(getActivity(),
                                                j.getString("UIIdentifier"),
                                                "",
                                                j.getString("fnuo_url"));
                                    }
                                }
                            });
                        }
                    }
                }
            }
            if (flag.equals("guanggao")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // object1 is null only for an empty array, and the size check comes first in
                    // the condition below, so the null is never dereferenced.
                    final JSONObject object1 = jsarr.size() != 0 ? jsarr.getJSONObject(0) : null;

                    if (jsarr.size() == 0 || object1.getString("image").equals("")) {
                        hq.id(R.id.ll_high_qaun).visibility(View.GONE);
                    } else {
                        hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);
                        ImageView img_guangao = (ImageView) head_view.findViewById(R.id.img_guanggao);
                        ImageUtils.setImage(getActivity(), object1.getString("image"), img_guangao);
                        hq.id(R.id.ll_high_qaun).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens whatever UIIdentifier and url the first ad entry carries,
                                // with an empty title.
                                ActivityJump.getUIIdentifier(getActivity(), object1.getString("UIIdentifier"), "", object1.getString("url"));

                            }
                        });
                    }
                }
            }
            if (flag.equals("title")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);

                    // The Handler closes the loading dialog 1000 ms after the categories arrive,
                    // on the thread handling this callback, unless it has already been dismissed.
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (mdialog.isShowing()) {
                                mdialog.dismiss();
                            }
                        }
                    }.sendEmptyMessageDelayed(0, 1000);
                    JSONArray jsarr = json.getJSONArray("data");
                    // 只有第一次加载分类时选第一个分类并加载其商品；下拉刷新保留所选分类和筛选，商品由onRefreshBegin请求
                    boolean first = list_classify == null;
                    // The same array is parsed into three separate lists: one for the popup grid
                    // and one for each top-level chip row, so each adapter has its own list.
                    list_grid = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    gridAdapter = new HighReturnGridAdapter(list_grid, getActivity());
                    high_grid.setAdapter(gridAdapter);

                    if (jsarr.size()== 0) {
                        hq.id(R.id.head_recycler_classify).visibility(View.GONE);
                    } else {
                        hq.id(R.id.head_recycler_classify).visibility(View.VISIBLE);
                    }

                    list_classify = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    // Only the first category load chooses the first chip's id and requests goods
                    // and second-level categories; on an empty array cid stays as it was.
                    if (first) {
                        if (jsarr.size() != 0) {
                            cid=list_classify.get(0).getId();
                        }
                        getDetail(cid,type);
                        getDataTwo();
                    }
                    // Clears index 0 and then marks lastPositon, so with lastPositon 0 the first
                    // chip ends up marked.
                    classifyAdapter.isCheckMap.put(0, false);
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                    //商品第一个分类
                    classifyAdapter.setOnItemClickListener(new ClassifyQuanAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon=position;
                            classifyAdapter.notifyDataSetChanged();
                            // Scrolls to the index before the chosen chip, so the chip before it
                            // is also brought into view.
                            recycler_classify.scrollToPosition(lastPositon-1);
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            classifyAdapter.isCheckMap.put(position, true);
                            isCheck =true;
                            cid = list_classify.get(position).getId();
                            getDetail(cid,type);
                            getDataTwo();
                        }
                    });
                    //商品第一个分类
                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.isCheckMap.put(0, false);
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    if (first && jsarr.size() != 0) {
                        // Gives the same id as the sticky row's step above, since both lists come
                        // from the same array.
                        cid=list_classifyhead.get(0).getId();
                    }
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderQuanAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon=position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(lastPositon-1);
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck =true;
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position, true);
                            getDetail(cid,type);
                            getDataTwo();

                        }
                    });
                } else {
                    // On failure the dialog closes at once instead of after the delay.
                    mdialog.dismiss();
                }
            }
            if (flag.equals("title_two")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // An empty reply hides both second-level rows; their adapters are still
                    // replaced with empty lists.
                    if (jsarr.size()== 0) {
                        recycler_classify_two.setVisibility(View.GONE);
                        head_recycler_classify_two.setVisibility(View.GONE);
                    } else {
                        recycler_classify_two.setVisibility(View.VISIBLE);
                        head_recycler_classify_two.setVisibility(View.VISIBLE);
                    }

                    list_classify_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                    recycler_classify_two.setAdapter(classifyAdapter_two);
                    // A new second-level list starts with nothing chosen; the "data" and "screen"
                    // handlers read "" as no checked chip.
                    lastPositon_two="";
                    // Choosing a second-level chip sets cid to that subcategory and reloads page 1
                    // without refetching second-level categories, so the row stays the same.
                    classifyAdapter_two.setOnItemClickListener(new ClassifyQuanTwoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon_two=String.valueOf(position);
                            classifyAdapter_two.notifyDataSetChanged();
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            classifyAdapter_two.isCheckMap.put(position, true);
                            isCheck =true;
                            cid = list_classify_two.get(position).getId();
                            getDetail(cid,type);
                        }
                    });
                    // Header copy of the second-level row, built from the same reply and sharing
                    // lastPositon_two with the sticky row.
                    list_classifyhead_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyHeaderAdapter_two = new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                    head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                    lastPositon_two="";
                    classifyHeaderAdapter_two.setOnItemClickListener(new ClassifyHeaderQuanTwoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            lastPositon_two=String.valueOf(position);
                            classifyHeaderAdapter_two.notifyDataSetChanged();
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck =true;
                            cid = list_classifyhead_two.get(position).getId();
                            classifyHeaderAdapter_two.isCheckMap.put(position, true);
                            getDetail(cid,type);

                        }
                    });
                }
            }

            if (flag.equals("data")) {
                // Called before the success check, so the pull header closes even when the request
                // fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                   // Every first-page load builds a new adapter with head_view reattached, so any
                   // rows loaded through paging are dropped.
                   adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // The listener is removed and then added again, so repeated first-page loads
                    // never register it twice.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    // After a user change, row 1 is placed offset pixels from the top, so the
                    // goods start just below where the sticky bar appears.
                    if(isCheck ){
                        isCheck =false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).
                                scrollToPositionWithOffset(1, offset);
                    }

                    // Rebuilds both top-level chip rows so their check marks show lastPositon
                    // again after the list is replaced.
                    if (list_classify != null && list_classify.size() != 0) {
                       classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon-1);
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon,true);
                    }


                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon-1);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon,true);
                    }

                    // For second-level rows, "" leaves every chip unchecked. Otherwise the stored
                    // index is parsed, its predecessor is scrolled into view, and that chip is
                    // marked.
                    if (list_classify_two != null && list_classify_two.size() != 0) {

                        classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if(lastPositon_two.equals("")){
                            classifyAdapter_two.isCheckMap.put(0,false);
                        }else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two)-1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two),true);
                        }
                    }

                    if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {

                        classifyHeaderAdapter_two= new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if(lastPositon_two.equals("")){
                            classifyHeaderAdapter_two.isCheckMap.put(0,false);
                        }else {
                            head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two)-1);
                            classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two),true);
                        }
                    }

                }
            }
            // Appends a later page. The early return only leaves this callback, and no other flag
            // branch could match "add" anyway.
            if (flag.equals("add")) {
                // 请求失败时退回页码，再滑到底部时重新请求这一页
                if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                    page--;
                    return;
                }
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer for good and shows an end-of-list toast. Example:
                // page 2 returns 0 items, so the footer goes away and no page 3 is requested.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("亲，已经到底部了哦！");
                } else {
                    list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                    // A short page still ends paging. Example: page 2 returns 7 items, which are
                    // appended, and the footer goes away.
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            if (flag.equals("screen")) {
                // Same as the "data" branch, except that an empty filter result also hides the
                // sticky bar.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);
                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);
                    if(isCheck ){
                        isCheck =false;
                        ((LinearLayoutManager)recyclerView.getLayoutManager()).
                                scrollToPositionWithOffset(1, offset);
                    }
                    if (jsarr.size()== 0) {
                        mq.id(R.id.return_title).visibility(View.GONE);
                    }
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyQuanAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon-1);
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon,true);
                    }


                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderQuanAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon-1);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon,true);
                    }



                    if (list_classify_two != null && list_classify_two.size() != 0) {

                        classifyAdapter_two = new ClassifyQuanTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if(lastPositon_two.equals("")){
                            classifyAdapter_two.isCheckMap.put(0,false);
                        }else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two)-1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two),true);
                        }
                    }

                    if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {

                        classifyHeaderAdapter_two= new ClassifyHeaderQuanTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if(lastPositon_two.equals("")){
                            classifyHeaderAdapter_two.isCheckMap.put(0,false);
                        }else {
                            head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two)-1);
                            classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two),true);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 2 from the filter screen opened with request code 1. It
        // replaces keyword, price bounds, sort and cid, switches to filter mode and loads page 1.
        if (requestCode == 1 && resultCode == 2) {
            keyword=data.getStringExtra("keyword");
            low_price=data.getStringExtra("low_price");
            high_price=data.getStringExtra("high_price");
            sort=data.getStringExtra("sort");
            cid=data.getStringExtra("cid");
            screen ="1";
            // The "position" extra must be a decimal integer string, since Integer.valueOf parses
            // it into the chosen top-level index.
            lastPositon= Integer.valueOf(data.getStringExtra("position"));
            isCheck =true;
            screen_goods(keyword, low_price, high_price, sort);
        }
    }




    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url",banner.get(position).getUrl());
        startActivity(intent);
    }
}
