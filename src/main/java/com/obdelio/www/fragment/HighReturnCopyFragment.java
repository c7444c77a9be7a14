/*
 * Shows a paged goods list whose scrolling header holds a rotating banner, three promotion tiles,
 * an ad image, two rows of categories and a sort bar, with a second copy of those rows and the
 * sort bar in the fragment's own layout; that layout's return_title block is shown once the header
 * has scrolled away. Every request goes through an MQuery with a flag string, and every reply
 * comes back to onAccessComplete, which picks its branch by that flag. The category reply selects
 * the first category, and that starts the goods and sub-category requests. Each goods reply
 * rebuilds the list adapter and the four category adapters from the shared fields cid,
 * lastPositon, lastPositon_two, sort and screen. Sort clicks, category clicks, a pull to refresh,
 * the filter screen's result and reaching the list bottom all change those fields and send another
 * goods request; initView reads views that initData finds, so initData has to run first.
 */
package com.obdelio.www.fragment;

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
import com.obdelio.www.adapter.ClassifyAdapter;
import com.obdelio.www.adapter.ClassifyHeaderAdapter;
import com.obdelio.www.adapter.ClassifyHeaderTwoAdapter;
import com.obdelio.www.adapter.ClassifyHightTwoAdapter;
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
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for both sort bars and the top, popup and filter buttons, as the
 * network callback for every request it sends, and as the banner's page click listener.
 */
public class HighReturnCopyFragment extends BaseFragment implements View.OnClickListener, NetAccess.NetAccessListener, OnItemClickListener {

    private View view;
    /**
     * False until the first pull to refresh. While it is false, the goods requests pass
     * showDialog(false) to MQuery; after that they leave MQuery's default in place.
     */
    private boolean isPrepared;
    private ConvenientBanner convenientBanner;

    private RecyclerView recyclerView;
    /**
     * Rebuilt by every successful "data" or "screen" reply; the scroll listener reads its item
     * count and footer flag to decide when to ask for the next page.
     */
    private HighReturnNewCopyAdapter adapter;
    /**
     * Goods of the current list: replaced by each first-page reply and extended by each non-empty
     * "add" reply.
     */
    private List<HomeGoods> list;
    /**
     * Categories for the popup grid, parsed from the "title" reply.
     */
    private List<HighReturnGrid> list_grid;

    //头部分类列表
    private RecyclerView head_recycler_classify;
    /**
     * The header copies of the category lists are parsed separately from the same JSON, so each
     * row's adapter is given its own list object.
     */
    private List<HighReturnGrid> list_classifyhead;
    private ClassifyHeaderAdapter classifyHeaderAdapter;
    private RecyclerView head_recycler_classify_two;
    private List<HighReturnGrid> list_classifyhead_two;
    private ClassifyHeaderTwoAdapter classifyHeaderAdapter_two;

    //商品分类滑动recycler
    private RecyclerView recycler_classify;
    /**
     * Horizontal managers for the category rows in the fragment layout; the goods replies scroll
     * them to keep the highlighted item in view.
     */
    private LinearLayoutManager linearLayoutManagerclassify;
    private List<HighReturnGrid> list_classify;
    private ClassifyAdapter classifyAdapter;
    private RecyclerView recycler_classify_two;
    private LinearLayoutManager linearLayoutManagerclassify_two;
    private List<HighReturnGrid> list_classify_two;
    private ClassifyHightTwoAdapter classifyAdapter_two;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerclassifyhead;
    private LinearLayoutManager linearLayoutManagerclassifyhead_two;
    /**
     * Slides from the last "banner" reply; onItemClick looks up the tapped page's URL here by the
     * same index as the page images.
     */
    private ArrayList<Banner> banner;
    /**
     * Page number of the goods list: getDetail and screen_goods reset it to 1, AddDetail raises it
     * before sending, and a failed "add" reply lowers it again.
     */
    private int page;
    /**
     * Loading dialog opened by initView and closed only by the "title" reply.
     */
    private Dialog mdialog;
    /**
     * Works on the fragment's own layout (title bar, pinned bars, list); hq below works on the
     * separately inflated header view.
     */
    private MQuery mq;

    //遮盖返回按钮layout
    private LinearLayout returnLayout;

    /**
     * Title bar, padded down by the status bar height on KitKat and later.
     */
    private LinearLayout ly;
    private boolean is_remove = false;
    /**
     * "0" while the list follows the chosen category, "1" once the filter screen has returned a
     * result. Refresh and sort clicks check it to choose between getDetail and screen_goods. No
     * code in this class sets it back to "0".
     */
    private String screen = "0";
    /**
     * Sort code sent with each goods request: the sort buttons set "1", "2" or "4", the price
     * button alternates "3" and "6", and a filter result sets whatever value it returns.
     */
    private String sort = "1";
    /**
     * Filter values, empty until the filter screen returns. AddDetail and screen_goods send them;
     * getDetail does not.
     */
    private String low_price = "";
    private String high_price = "";
    private String keyword = "";
    private String screen_cid = "";
    /**
     * Category id sent with goods and sub-category requests. It is empty until the first category
     * reply and is then set by category clicks, sub-category clicks or the filter result.
     */
    private String cid = "";

    /**
     * Index of the highlighted first-level category. Every goods reply reads it to rebuild both
     * first-level rows with the same item marked.
     */
    private int lastPositon = 0;
    /**
     * Index of the highlighted sub-category, kept as text, or empty when none is chosen; each
     * "title_two" reply clears it.
     */
    private String lastPositon_two = "";
    /**
     * Direction of the price sort. Only the price option reads or flips it; see init_ll_price and
     * init_head_ll_price.
     */
    private boolean is_price = false;

    /**
     * Pixel offset for the jump to the first goods row after a new choice. initData leaves it at
     * the 160dp height of the header's return layout.
     */
    private int offset;
    /**
     * One-shot scroll request, set by any sort, category, sub-category or filter choice. The next
     * "data" or "screen" reply scrolls and then clears it.
     */
    private boolean isCheck = false;
    /**
     * Back-to-top button, shown only while the user scrolls up past the header.
     */
    private TextView top_btn;
    private int lHeight = 221;
    /**
     * Last visible list position, updated on every scroll and read when scrolling stops to detect
     * the bottom.
     */
    private int lastVisibleItem;

    private MQuery hq;
    /**
     * Header view inflated once in initData and set as the header of every new goods adapter.
     */
    private View head_view;
    private LinearLayout scrollLinearLayout;
    private View pop_line;
    /**
     * Bottom edge of scroll_layout inside the header, refreshed on every layout pass. The scroll
     * listener compares the list's scroll offset with it to decide when to show the pinned bar.
     */
    private int layoutTop;

    //遮盖返回按钮layout
    private LinearLayout head_returnLayout;
    private LinearLayout ll_two;
    private LinearLayout ll_head_two;
    //标识当前属于哪个板块
    public static String type = "1";
    /**
     * Inflates the fragment layout and keeps it in view, where initData looks up its widgets.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_high_return_copy, container, false);
        return view;
    }

    /**
     * Finds and sizes the widgets of both the fragment layout and the header view, wires click
     * listeners on both sort bars and sets up the five list managers. No request is sent here. The
     * fields it sets (scrollLinearLayout, returnLayout, mPtrFrame, recyclerView and the category
     * recyclers) are used by initView and by every reply.
     */
    @Override
    public void initData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ly = (LinearLayout) view.findViewById(R.id.title_ly);
            ly.setPadding(0, ScreenUtil.getStateHeight(getActivity()), 0, 0);
        }
        // The light-status-bar flag is ORed into the current flags so that the other system UI
        // flags already set stay in place.
        Window window = getActivity().getWindow();
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        //设置状态栏白底黑字
        ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(ui);

        // mq queries the fragment layout and hq the header. The header is inflated here with no
        // parent because it is handed to each goods adapter as its header.
        mq = new MQuery(view);
        head_view = LayoutInflater.from(getActivity()).inflate(R.layout.header_banner_screen, null);
        hq = new MQuery(head_view);
        mq.id(R.id.img_logo).image(R.drawable.high_logo);
        mq.id(R.id.change_item).clicked(this);
        mq.id(R.id.ll_shaixuan).clicked(this);

        // The ad block starts visible; the "guanggao" reply hides it when there is no image.
        hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);

        // Both sort bars get this fragment as listener and start with the first option in red.
        // onClick keeps them in step by restyling both bars on any option click.
        mq.id(R.id.ll_comprehensive).clicked(this);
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
        convenientBanner = (ConvenientBanner) head_view.findViewById(R.id.banner);
        // The banner height is 40% of the screen width, so a 1080px wide screen gives 432px; pages
        // turn every 5000 ms.
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(getActivity());
        layoutParams.height = (int) (layoutParams.width * 0.4);
        convenientBanner.setLayoutParams(layoutParams);
        convenientBanner.startTurning(5000);

        scrollLinearLayout = (LinearLayout) head_view.findViewById(R.id.scroll_layout);

        //顶部悬停返回按钮
        returnLayout = (LinearLayout) view.findViewById(R.id.return_title);
        head_returnLayout = (LinearLayout) head_view.findViewById(R.id.head_return_title);
        // Both return layouts are set to full width and 160dp high.
        ViewGroup.LayoutParams layoutParam = this.returnLayout.getLayoutParams();
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = DensityUtil.dip2px(getActivity(), 160);
        returnLayout.setLayoutParams(layoutParam);
        // offset is first set from the banner height and then, a few lines down, from the 160dp
        // header return layout. The second value is the one the goods replies use.
        offset = layoutParams.height;
        ViewGroup.LayoutParams layoutparam_head = this.head_returnLayout.getLayoutParams();
        layoutparam_head.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutparam_head.height = DensityUtil.dip2px(getActivity(), 160);
        head_returnLayout.setLayoutParams(layoutparam_head);
        offset = layoutparam_head.height;


        // The frame must be assigned before initPullToRefresh configures it.
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_grid_view_frame);

        initPullToRefresh();

        top_btn = (TextView) view.findViewById(R.id.top_btn);
        top_btn.setOnClickListener(this);

        // The list's vertical manager is also the one getScrollY and the scroll listener query.
        // The listener is attached here and attached again after each goods reply.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(mOnScrollListener);

        // The category rows in both layouts scroll horizontally, each with its own manager, so
        // each row can be scrolled to its highlighted item on its own.
        recycler_classify = (RecyclerView) view.findViewById(R.id.recycler_classify);
        linearLayoutManagerclassify = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify.setLayoutManager(linearLayoutManagerclassify);

        recycler_classify_two = (RecyclerView) view.findViewById(R.id.recycler_classify_two);
        linearLayoutManagerclassify_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassify_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_classify_two.setLayoutManager(linearLayoutManagerclassify_two);
        ll_two = (LinearLayout) view.findViewById(R.id.ll_two);

        head_recycler_classify = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify);
        linearLayoutManagerclassifyhead = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify.setLayoutManager(linearLayoutManagerclassifyhead);

        head_recycler_classify_two = (RecyclerView) head_view.findViewById(R.id.head_recycler_classify_two);
        linearLayoutManagerclassifyhead_two = new LinearLayoutManager(getActivity());
        linearLayoutManagerclassifyhead_two.setOrientation(LinearLayoutManager.HORIZONTAL);
        head_recycler_classify_two.setLayoutManager(linearLayoutManagerclassifyhead_two);
        ll_head_two = (LinearLayout) view.findViewById(R.id.ll_head_two);
    }

    /**
     * Shows the loading dialog, sends the four first requests and starts tracking the header's
     * layout. The goods request is not sent here; it follows from the "title" reply, which picks
     * the first category.
     */
    @Override
    public void initView() {
        // This first grid gives the "title" reply a grid for its adapter before any popup is
        // opened; ShowPop replaces high_grid with the grid of each popup it opens.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        high_grid = (GridView) view.findViewById(R.id.high_return_popgrid);
        mdialog = new Dialog(getActivity(), R.style.LoadingProgressBar);
        // On KitKat and later the dialog window gets a translucent status bar and the light status
        // bar flag, matching the fragment's own window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = mdialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            View decor = window.getDecorView();
            int ui = decor.getSystemUiVisibility();
            //设置状态栏白底黑字
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(ui);
        }
        mdialog.setContentView(R.layout.loading);
        // The loading dialog cannot be dismissed by the user. The "title" reply closes it: one
        // second after the categories arrive, or at once when the request fails.
        mdialog.setCancelable(false);
        mdialog.show();

        //进行获取广告和网络请求数据
        getBanner();
        // The replies can arrive in any order. Each has its own branch in onAccessComplete, and
        // only the "title" reply sends further requests.
        getHightQuanImg();
        getHightQuangGuangGao();
        getData();
        // The listener stays registered, so layoutTop follows every later layout change of the
        // header, such as rows hidden or shown by replies.
        ViewTreeObserver vto = scrollLinearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutTop = scrollLinearLayout.getBottom();
            }
        });
    }

    /**
     * Pull-to-refresh frame around the list. The goods replies call refreshComplete on it to close
     * the header.
     */
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Configures the pull-to-refresh frame that wraps the list.
     */
    private void initPullToRefresh() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);//上次更新的时间
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (is_remove) {
                    is_remove = false;
                }
                isPrepared = true;
                getBanner();
                getHightQuanImg();
                getHightQuangGuangGao();
                getData();
                // With screen "1" the filter's keyword, prices and sort are sent again, so the
                // refreshed list keeps the filter.
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is offered only when the content is at its top and can be pulled down
                // further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // Pull resistance is 1.7, and a refresh triggers once the pull reaches 1.2 times the
        // header height; the header closes in 200 ms and 1000 ms. setPullToRefresh(false) starts
        // the refresh on release rather than while pulling, and the header stays up until a goods
        // reply calls refreshComplete.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    //获取商品数据
    private void getDetail(String cid, String type) {
        // Requests page 1 of the goods for cid under the current sort, 20 per page; the "data"
        // reply replaces the whole list. Unlike screen_goods it sends no keyword or prices. The
        // parameters shadow the fields of the same names, and every caller passes those fields.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", this.sort);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("token", Token.getToken(getActivity()));
        // Before the first pull to refresh the request passes showDialog(false). After that the
        // call leaves MQuery's default in place.
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("data").showDialog(false).byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("data").byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }
    }

    //获取下一页商品数据
    private void AddDetail(String cid,String type) {
        // page is incremented before the request goes out. A failed request takes it back (see the
        // "add" reply), so the next scroll to the bottom asks for the same page; an empty one leaves
        // page advanced.
        page++;
        // Same request as the first page, but with the filter keyword and prices added; these stay
        // empty until a filter result sets them. The "add" flag sends the reply to the branch that
        // appends to the list.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("sort", this.sort);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("token", Token.getToken(getActivity()));
        mq.request().setParams3(map).setFlag("add").byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
    }

    //获取筛选后的数据
    public void screen_goods(String keyword, String low_price, String high_price, String sort) {
        // Starts the filtered list at page 1. cid and type come from fields; the rest come from
        // the arguments, which every caller fills from the fields of the same names. The "screen"
        // reply replaces the list.
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("type", type);
        map.put("p", page + "");
        map.put("num", "20");
        map.put("keyword", keyword);
        map.put("price1", low_price);
        map.put("price2", high_price);
        map.put("sort", sort);
        map.put("token", Token.getToken(getActivity()));
        // The dialog choice follows isPrepared, as in getDetail.
        if (!isPrepared) {
            mq.request().setParams3(map).setFlag("screen").showDialog(false).byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        } else {
            mq.request().setParams3(map).setFlag("screen").byPost("https://www.mall-api.example/?act=api&ctrl=getgoods", this);
        }
    }

    //锁住标题栏
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A dy of 0, as reported after a layout pass without movement, leaves the top button
            // as it was.
            boolean isSignificantDelta = Math.abs(dy) > 0;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // While the first row is on screen and the scroll offset is no more than the bottom of
            // scroll_layout, the header's own bars are visible, so the pinned copy and the top
            // button are hidden. For example, with layoutTop 900, a scroll of 850 at position 0
            // hides them and 950 shows the pinned bar.
            if (getScrollY()<= layoutTop&&linearLayoutManager.findFirstVisibleItemPosition()<=0) {
                top_btn.setVisibility(View.GONE);
                returnLayout.setVisibility(View.GONE);
            }else {
                returnLayout.setVisibility( View.VISIBLE);
                if (isSignificantDelta) {
                    // Scrolling down hides the top button and scrolling up shows it.
                    if ( dy > 0) {
                        top_btn.setVisibility( View.GONE);
                    } else {
                        top_btn.setVisibility( View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                if (adapter.isShowFooter()) {
                    //滑到底部时加载下一页
                    AddDetail(cid, type);
                }
            }
        }
    };

    //获取广告
    private void getBanner() {
        // Banner slides for place 107; the reply goes to the "banner" branch.
        HashMap<String, String> map = new HashMap<>();
        map.put("place", "107");
        mq.request().setParams3(map).setFlag("banner").byPost("https://www.mall-api.example/?act=api&ctrl=getSlides", this);
    }

    //获取高佣券图片
    private void getHightQuanImg() {
        // Content for the three promotion tiles in the header, handled by the "img" branch.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        mq.request().setParams3(map).setFlag("img").byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=tuwen", this);
    }

    //获取高佣券广告数据
    private void getHightQuangGuangGao() {
        // The single ad image in the header, handled by the "guanggao" branch.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        mq.request().setParams3(map).setFlag("guanggao").byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=ggw", this);
    }

    //获取顶部分类数据
    private void getData(){
        // First-level categories. The "title" reply fills the popup grid and both first-level
        // rows, closes the loading dialog and, on the first list, selects a category.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        mq.request().setParams3(map).setFlag("title").byPost("https://www.mall-api.example/?act=api&ctrl=getCates", this);
    }

    //获取顶部分类二级数据
    private void getDataTwo(){
        // Sub-categories of the current cid. It is sent after each first-level choice but not
        // after a sub-category choice, so the sub row keeps showing the same set.
        HashMap<String, String> map = new HashMap<>();
        map.put("cid", cid);
        mq.request().setParams3(map).setFlag("title_two").byPost("https://www.mall-api.example/?mod=appapi&act=dg_new_jk&ctrl=two_cate", this);
    }

    /**
     * Estimates the list's scroll offset in pixels as the hidden part of the first visible child
     * plus that child's height times its position. This is exact only while the rows before it are
     * as tall as it. For example, position 0 with top -120 gives 120, and position 2 with height
     * 300 and top -50 gives 50 + 600 = 650. It returns 0 when the list has no children.
     */
    public int getScrollY() {
        int top = 0;
        View c = recyclerView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            top = -c.getTop() + c.getHeight()*firstVisiblePosition;
        }
        return top;
    }

    //popwindow对象
    public static PopupWindow popWindow;
    /**
     * Close icon of the current popup.
     */
    private ImageView change_img;
    /**
     * Grid of the category popup. initView creates a first one, and each ShowPop replaces it.
     */
    public GridView high_grid;
    /**
     * Built by each "title" reply and given to every popup grid opened afterwards.
     */
    private HighReturnGridAdapter gridAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                // Position 0 of the adapter, so the header comes back into view.
                recyclerView.scrollToPosition(0);
                break;
            case R.id.change_item:
                ShowPop();
                break;
            case R.id.ll_shaixuan:
                // Request code 1 and result code 2 are what onActivityResult checks for. The
                // current category index goes along with the request.
                Intent intent = new Intent(getActivity(), ScreenGoodsActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("lastPositon",lastPositon);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_comprehensive:
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                // Comprehensive sends sort "1"; sales and new below send "2" and "4".
                sort = "1";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.ll_new:
                init_ll_new();
                init_head_ll_new();
                isCheck = true;
                sort = "4";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.ll_price:
                // The price option sets sort inside init_ll_price and init_head_ll_price rather
                // than here.
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;

            case R.id.head_ll_comprehensive:
                // The header bar's options run the same steps as the pinned bar's, so either bar
                // leaves both in the same state.
                init_ll_comprehensive();
                init_head_ll_comprehensive();
                isCheck = true;
                sort = "1";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_sales:
                init_ll_sales();
                init_head_ll_sales();
                isCheck = true;
                sort = "2";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_new:
                init_ll_new();
                init_head_ll_new();
                isCheck = true;
                sort = "4";
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            case R.id.head_ll_price:
                init_ll_price();
                init_head_ll_price();
                isCheck = true;
                if (screen.equals("0")) {
                    getDetail(cid, type);
                } else {
                    screen_goods(keyword, low_price, high_price, sort);
                }
                break;
            default:
                break;
        }
    }

    //筛选栏选中状态
    private void init_ll_comprehensive() {
        // Marks one option of the pinned bar red and the others gray, and resets the price arrow.
        // is_price is not touched, so the next price click continues its alternation.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_comprehensive() {
        // Header twin of init_ll_comprehensive, working through hq.
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_sales() {
        // Sales in red; otherwise the same as init_ll_comprehensive.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_sales() {
        // Header twin of init_ll_sales.
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_new() {
        // New in red; otherwise the same as init_ll_comprehensive.
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.img_price).image(R.drawable.high_price_off);
    }

    private void init_head_ll_new() {
        // Header twin of init_ll_new.
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_img_price).image(R.drawable.high_price_off);
    }

    private void init_ll_price() {
        // Flips is_price and sets the pinned bar's arrow and sort from the new value: false
        // becoming true gives the down arrow and "3", and true becoming false gives the up arrow
        // and "6".
        mq.id(R.id.tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        mq.id(R.id.tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if (!is_price) {
            is_price = true;
            mq.id(R.id.img_price).image(R.drawable.high_price_down);
            sort = "3";
        } else {
            is_price = false;
            mq.id(R.id.img_price).image(R.drawable.high_price_up);
            sort = "6";
        }
    }

    private void init_head_ll_price() {
        // Reads is_price after init_ll_price has flipped it, keeps it as it is, and sets the
        // header arrow and sort to match. onClick calls the two in this order, so both bars show
        // the same arrow. Trace from false: the pinned bar sets true and "3", and the header sees
        // true and sets "3". On the next click the pinned bar sets false and "6", and the header
        // sees false and sets "6".
        hq.id(R.id.head_tv_comprehensive).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_sales).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_new).textColor(ContextCompat.getColor(getActivity(), R.color.gray1));
        hq.id(R.id.head_tv_price).textColor(ContextCompat.getColor(getActivity(), R.color.red));
        if (!is_price) {
            is_price = false;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_up);
            sort = "6";
        } else {
            is_price = true;
            hq.id(R.id.head_img_price).image(R.drawable.high_price_down);
            sort = "3";
        }
    }

    private void ShowPop() {
        // Opens a new category popup below the line under the title bar on each call, and dims the
        // activity window to 70% alpha until the popup is dismissed.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_high_return, null);
        // Focusable, so the popup takes focus and input while it is open.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setTouchable(true);
        // The popup's grid replaces high_grid, so a later "title" reply sets its adapter on this
        // grid.
        high_grid = (GridView) view.findViewById(R.id.high_return_popgrid);
        //控制背景不透明度
        getActivity().getWindow().getAttributes().alpha = 0.7f;
        getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());

        // gridAdapter is built when the "title" response arrives. Before that the grid gets a null
        // adapter and shows nothing.
        high_grid.setAdapter(gridAdapter);
        // The grid is drawn at 85% opacity.
        high_grid.setAlpha(0.85f);
        change_img = (ImageView) view.findViewById(R.id.change_img);
        change_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Returning false lets every touch go on to the popup's normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha whichever way the popup closes.
                getActivity().getWindow().getAttributes().alpha = 1f;
                getActivity().getWindow().setAttributes(getActivity().getWindow().getAttributes());
            }
        });
        // PopupWindow needs a background drawable on older platform versions before an outside
        // touch can dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAsDropDown(pop_line);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        try {
            if (flag.equals("banner")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    // The parsed slides are kept for onItemClick, in the same order as img_list.
                    banner = (ArrayList<Banner>) JSON.parseArray(jsarr.toJSONString(), Banner.class);

                    ArrayList<String> img_list = new ArrayList<String>();
                    // The visibility set per item here is overridden by the size check after
                    // setPages, which runs last, so any non-empty list shows the banner. For
                    // example, images ["a", ""] end the loop GONE, and then size 2 makes the
                    // banner VISIBLE.
                    for (int i = 0; i < jsarr.size(); i++) {
                        JSONObject data = jsarr.getJSONObject(i);
                        img_list.add(data.getString("img"));
                        if (data.getString("img").equals("")) {
                            convenientBanner.setVisibility(View.GONE);
                        } else {
                            convenientBanner.setVisibility(View.VISIBLE);
                        }
                    }

                    // The pages are rebuilt from img_list on every reply. The indicator sits at
                    // the left, and page clicks go to onItemClick.
                    convenientBanner.setPages(
                            new CBViewHolderCreator<LocalImageHolderView>() {
                                @Override
                                public LocalImageHolderView createHolder() {
                                    return new LocalImageHolderView();
                                }
                            }, img_list)
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_LEFT)
                            .setPageIndicator(new int[]{R.drawable.high_shuff_off, R.drawable.high_shuff_on})
                            .setOnItemClickListener(this);

                    // The banner and its divider line are hidden together when there is no slide.
                    if (jsarr.size() == 0) {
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
                    final JSONArray jsarr = json.getJSONArray("data");
                    // Fills the three header tiles from the first three items by index. Extra
                    // items are ignored, and a tile with no item keeps what it had.
                    for (int i = 0; i < jsarr.size(); i++) {
                        // j is final, so each tile's click listener keeps its own item.
                        final JSONObject j = jsarr.getJSONObject(i);
                        if (i == 0) {
                            hq.id(R.id.goods_title_left).text(j.getString("title"));
                            hq.id(R.id.goods_str2_left).text(j.getString("description"));
                            ImageView goods_img_left = (ImageView) head_view.findViewById(R.id.goods_img_left);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_left);

                            // UIIdentifier "0" hides the price. "30" sets the price text and
                            // background but shows the price only when price_span is non-empty.
                            // Any other value changes neither.
                            if (j.getString("UIIdentifier").equals("0")) {
                                hq.id(R.id.goods_price_left).visibility(View.GONE);
                            } else if (j.getString("UIIdentifier").equals("30")) {
                                if (null != j.getString("price_span") && !j.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_left).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_left).text(j.getString("price_span")).background(R.drawable.red_btn_copy);
                            }

                            // A "0" tile opens with its title and url, and a "30" tile opens with
                            // an empty title and fnuo_url; any other value does nothing on click.
                            hq.id(R.id.ll_left).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (j.getString("UIIdentifier").equals("0")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), j.getString("title"), j.getString("url"));
                                    } else if (j.getString("UIIdentifier").equals("30")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), "", j.getString("fnuo_url"));
                                    }
                                }
                            });
                        }
                        // The right-top tile is handled exactly as the first tile.
                        if (i == 1) {
                            hq.id(R.id.goods_title_right_top).text(j.getString("title"));
                            hq.id(R.id.goods_str2_right_top).text(j.getString("description"));
                            ImageView goods_img_right_top = (ImageView) head_view.findViewById(R.id.goods_img_right_top);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_right_top);

                            if (j.getString("UIIdentifier").equals("0")) {
                                hq.id(R.id.goods_price_right_top).visibility(View.GONE);
                            } else if (j.getString("UIIdentifier").equals("30")) {
                                if (null != j.getString("price_span") && !j.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_right_top).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_top).text(j.getString("price_span")).background(R.drawable.red_btn_copy);
                            }

                            hq.id(R.id.ll_right_top).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (j.getString("UIIdentifier").equals("0")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), j.getString("title"), j.getString("url"));
                                    } else if (j.getString("UIIdentifier").equals("30")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), "", j.getString("fnuo_url"));
                                    }
                                }
                            });
                        }

                        // The right-bottom tile is handled exactly as the first tile.
                        if (i == 2) {
                            hq.id(R.id.goods_title_right_bottom).text(j.getString("title"));
                            hq.id(R.id.goods_str2_right_bottom).text(j.getString("description"));
                            ImageView goods_img_right_bottom = (ImageView) head_view.findViewById(R.id.goods_img_right_bottom);
                            ImageUtils.setImage(getActivity(), j.getString("image"), goods_img_right_bottom);

                            if (j.getString("UIIdentifier").equals("0")) {
                                hq.id(R.id.goods_price_right_bottom).visibility(View.GONE);
                            } else if (j.getString("UIIdentifier").equals("30")) {
                                if (null != j.getString("price_span") && !j.getString("price_span").equals("")) {
                                    hq.id(R.id.goods_price_right_bottom).visibility(View.VISIBLE);
                                }
                                hq.id(R.id.goods_price_right_bottom).text(j.getString("price_span")).background(R.drawable.red_btn_copy);
                            }

                            hq.id(R.id.ll_right_bottom).clicked(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (j.getString("UIIdentifier").equals("0")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), j.getString("title"), j.getString("url"));
                                    } else if (j.getString("UIIdentifier").equals("30")) {
                                        ActivityJump.getUIIdentifier(getActivity(), j.getString("UIIdentifier"), "", j.getString("fnuo_url"));
                                    }
                                }
                            });
                        }
                    }
                }
            }
            if (flag.equals("guanggao")) {
                // Only the first item is used. An empty list or an empty image hides the ad block
                // that initData made visible.
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    final JSONArray jsarr = json.getJSONArray("data");
                    // object1 is null for an empty array; the size test placed first in the
                    // condition keeps getString from being called on it.
                    final JSONObject object1 = jsarr.size() == 0 ? null : jsarr.getJSONObject(0);

                    if (jsarr.size() == 0 || object1.getString("image").equals("")) {
                        hq.id(R.id.ll_high_qaun).visibility(View.GONE);
                    } else {
                        hq.id(R.id.ll_high_qaun).visibility(View.VISIBLE);
                        ImageView img_guangao = (ImageView) head_view.findViewById(R.id.img_guanggao);
                        ImageUtils.setImage(getActivity(), object1.getString("image"), img_guangao);
                        // The click opens the ad's target with an empty title.
                        hq.id(R.id.ll_high_qaun).clicked(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityJump.getUIIdentifier(getActivity(), object1.getString("UIIdentifier"), "", object1.getString("url"));
                            }
                        });
                    }
                }
            }
            // Categories reply. On success it rebuilds the popup grid adapter and both first-level
            // rows; on failure it closes the loading dialog at once.
            if (flag.equals("title")) {
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    // The Handler is bound to the looper of the thread delivering this reply and
                    // closes the dialog 1000 ms later if it is still showing.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (mdialog.isShowing()) {
                                mdialog.dismiss();
                            }
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 1000);

                    JSONArray jsarr = json.getJSONArray("data");
                    // Only the first category list picks the first category and loads its goods. A pull
                    // to refresh keeps the chosen category and filter, whose goods onRefreshBegin asks for.
                    boolean first = list_classify == null;
                    list_grid = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    // gridAdapter is kept so that a popup opened later gets the same categories.
                    gridAdapter = new HighReturnGridAdapter(list_grid, getActivity());
                    high_grid.setAdapter(gridAdapter);

                    // Only the header row is hidden for an empty list; the row in the fragment
                    // layout stays visible.
                    if (jsarr.size() == 0) {
                        hq.id(R.id.head_recycler_classify).visibility(View.GONE);
                    }else{
                        hq.id(R.id.head_recycler_classify).visibility(View.VISIBLE);
                    }

                    // list_classify being non-null from here on is what makes later replies skip
                    // the selection below. A failed first reply leaves it null, so the next
                    // successful one still counts as the first.
                    list_classify = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                    recycler_classify.setAdapter(classifyAdapter);
                    // On the first list, index 0 is highlighted and the goods and sub-categories
                    // of the first category are requested. With an empty list, cid keeps its value
                    // (empty at start) and goods are still requested.
                    if (first) {
                        lastPositon = 0;
                        //添加默认数据（没有分类时cid不变）
                        if (jsarr.size() != 0) {
                            cid = list_classify.get(0).getId();
                        }
                        getDetail(cid, type);
                        getDataTwo();
                    }
                    // 0 is cleared before lastPositon is set, so when lastPositon is 0 it ends up
                    // highlighted. For example, lastPositon 3 leaves {0: false, 3: true}.
                    classifyAdapter.isCheckMap.put(0, false);
                    classifyAdapter.isCheckMap.put(lastPositon, true);
                    classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Marks the tapped category and scrolls so the item before it comes
                            // into view (position 5 scrolls to 4). It sets isCheck and loads page
                            // 1 of the category's goods with getDetail, then requests its
                            // sub-categories. screen and the filter fields are left unchanged.
                            lastPositon = position;
                            classifyAdapter.notifyDataSetChanged();
                            recycler_classify.scrollToPosition(lastPositon - 1);
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            classifyAdapter.isCheckMap.put(position, true);
                            isCheck = true;
                            cid = list_classify.get(position).getId();
                            getDetail(cid, type);
                            getDataTwo();
                        }
                    });

                    // The header row gets its own parsed list and adapter. Each goods reply
                    // rebuilds both rows from lastPositon, so a tap in either row ends up marked
                    // in both.
                    list_classifyhead = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                    head_recycler_classify.setAdapter(classifyHeaderAdapter);
                    classifyHeaderAdapter.isCheckMap.put(0, false);
                    classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    // This is the same first id as the one set above, so cid does not change.
                    if (first && jsarr.size() != 0) {
                        cid = list_classifyhead.get(0).getId();
                    }
                    classifyHeaderAdapter.setOnItemClickListener(new ClassifyHeaderAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Same steps as a tap in the pinned row, applied to the header
                            // adapter.
                            lastPositon = position;
                            classifyHeaderAdapter.notifyDataSetChanged();
                            head_recycler_classify.scrollToPosition(lastPositon - 1);
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classifyhead.get(position).getId();
                            classifyHeaderAdapter.isCheckMap.put(position, true);
                            getDetail(cid, type);
                            getDataTwo();
                        }
                    });
                } else {
                    mdialog.dismiss();
                }
            }

            if (flag.equals("title_two")) {
                // Sub-categories reply. It shows or hides both sub rows together, rebuilds both
                // adapters and clears the sub-category choice.
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");

                    if (jsarr.size() == 0) {
                        recycler_classify_two.setVisibility(View.GONE);
                        head_recycler_classify_two.setVisibility(View.GONE);
                    } else {
                        recycler_classify_two.setVisibility(View.VISIBLE);
                        head_recycler_classify_two.setVisibility(View.VISIBLE);
                    }

                    list_classify_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                    recycler_classify_two.setAdapter(classifyAdapter_two);
                    // An empty lastPositon_two means no sub-category is highlighted when the goods
                    // replies rebuild these rows.
                    lastPositon_two = "";
                    classifyAdapter_two.setOnItemClickListener(new ClassifyHightTwoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Stores the index as text; the goods replies parse it back. Choosing
                            // a sub-category replaces cid with its id and reloads the goods
                            // without asking for sub-categories again.
                            lastPositon_two = String.valueOf(position);
                            classifyAdapter_two.notifyDataSetChanged();
                            for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            classifyAdapter_two.isCheckMap.put(position, true);
                            isCheck = true;
                            cid = list_classify_two.get(position).getId();
                            getDetail(cid, type);
                        }
                    });

                    list_classifyhead_two = JSON.parseArray(jsarr.toJSONString(), HighReturnGrid.class);
                    classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                    head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                    lastPositon_two = "";
                    classifyHeaderAdapter_two.setOnItemClickListener(new ClassifyHeaderTwoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Same steps as a tap in the pinned sub row, applied to the header
                            // adapter.
                            lastPositon_two = String.valueOf(position);
                            classifyHeaderAdapter_two.notifyDataSetChanged();
                            for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                                entry.setValue(false);
                            }
                            isCheck = true;
                            cid = list_classifyhead_two.get(position).getId();
                            classifyHeaderAdapter_two.isCheckMap.put(position, true);
                            getDetail(cid, type);
                        }
                    });
                }
            }

            if (flag.equals("data")) {
                // First page of goods for the category list. refreshComplete runs before the
                // success check, so the pull-to-refresh header also closes when the request fails.
                mPtrFrame.refreshComplete();
                if (NetResult.isSuccess(getActivity(), success, object, error)) {
                    JSONObject json = JSONObject.parseObject(object);
                    JSONArray jsarr = json.getJSONArray("data");
                    list = JSON.parseArray(jsarr.toJSONString(), HomeGoods.class);
                    // A new adapter with the same header view replaces the list on every reply,
                    // and a page under 20 items hides the footer. For example, 13 items leave no
                    // footer, so no further page is asked for; exactly 20 keep it, and the next
                    // page may come back empty.
                    adapter = new HighReturnNewCopyAdapter(getActivity(), list);
                    adapter.setHeaderView(head_view);

                    recyclerView.setAdapter(adapter);
                    if (jsarr.size() < 20) {
                        adapter.isShowFooter(false);
                    }
                    // Removing before adding keeps a single registration of the listener that
                    // initData already added.
                    recyclerView.removeOnScrollListener(mOnScrollListener);
                    recyclerView.addOnScrollListener(mOnScrollListener);

                    // Jumps to adapter position 1, placed offset pixels below the list's top edge,
                    // then clears the flag so that later replies keep their scroll.
                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    // All four category adapters are rebuilt, so the highlight follows lastPositon
                    // and lastPositon_two whichever copy was tapped. The first-level rows scroll
                    // to the item just before the highlight.
                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        recycler_classify.scrollToPosition(lastPositon - 1);
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }
                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon - 1);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }

                    if (list_classify_two != null && list_classify_two.size() != 0) {
                        classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();

                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        // Empty text means no sub-category was chosen, so nothing is marked.
                        // Otherwise the stored index is parsed back, the row is scrolled to the
                        // item before it, and that index is marked.
                        if (lastPositon_two.equals("")) {
                            classifyAdapter_two.isCheckMap.put(0, false);
                        } else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }

                    if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {
                        classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if (lastPositon_two.equals("")) {
                            classifyHeaderAdapter_two.isCheckMap.put(0, false);
                        } else {
                            head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }
                }
            }

            if (flag.equals("add")) {
                // Next-page reply; it only touches list, the footer and page.
                if (!NetResult.isSuccess(getActivity(), success, object, error)) {
                    page--;
                    return;
                }
                JSONObject json = JSONObject.parseObject(object);
                JSONArray jsarr = json.getJSONArray("data");
                // An empty page hides the footer, so the scroll listener stops asking for more,
                // and shows a toast; page stays advanced.
                if (jsarr.size() == 0) {
                    adapter.isShowFooter(false);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showToast("亲，已经到底部了哦！");
                    return;
                }
                // Appends to list, the list handed to the current adapter when it was built. A
                // page under 20 items hides the footer, as on the first page.
                list.addAll(JSON.parseArray(jsarr.toJSONString(), HomeGoods.class));
                if (jsarr.size() < 20) {
                    adapter.isShowFooter(false);
                }
                // The new goods (and the footer, when this short page hid it) change the rows
                // after the last one shown, so the whole list is told.
                adapter.notifyDataSetChanged();
            }

            if (flag.equals("screen")) {
                // Filtered first page, handled like "data" except that an empty result hides the
                // pinned bar and the first-level rows scroll to lastPositon itself rather than the
                // item before it.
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

                    if (isCheck) {
                        isCheck = false;
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, offset);
                    }

                    // With no goods the pinned bar is hidden; the scroll listener can show it
                    // again on a later scroll.
                    if (jsarr.size() == 0) {
                        mq.id(R.id.return_title).visibility(View.GONE);
                    }

                    if (list_classify != null && list_classify.size() != 0) {
                        classifyAdapter = new ClassifyAdapter(getActivity(), list_classify);
                        recycler_classify.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                        // lastPositon here may come from the filter screen's result rather than
                        // from a tap in a row.
                        recycler_classify.scrollToPosition(lastPositon);
                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyAdapter.isCheckMap.put(lastPositon, true);
                    }
                    if (list_classifyhead != null && list_classifyhead.size() != 0) {
                        classifyHeaderAdapter = new ClassifyHeaderAdapter(getActivity(), list_classifyhead);
                        head_recycler_classify.setAdapter(classifyHeaderAdapter);
                        classifyHeaderAdapter.notifyDataSetChanged();
                        head_recycler_classify.scrollToPosition(lastPositon);
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        classifyHeaderAdapter.isCheckMap.put(lastPositon, true);
                    }


                    if (list_classify_two != null && list_classify_two.size() != 0) {
                        classifyAdapter_two = new ClassifyHightTwoAdapter(getActivity(), list_classify_two);
                        recycler_classify_two.setAdapter(classifyAdapter_two);
                        classifyAdapter_two.notifyDataSetChanged();

                        for (Map.Entry<Integer, Boolean> entry : classifyAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if (lastPositon_two.equals("")) {
                            classifyAdapter_two.isCheckMap.put(0, false);
                        } else {
                            recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
                        }
                    }
                    if (list_classifyhead_two != null && list_classifyhead_two.size() != 0) {
                        classifyHeaderAdapter_two = new ClassifyHeaderTwoAdapter(getActivity(), list_classifyhead_two);
                        head_recycler_classify_two.setAdapter(classifyHeaderAdapter_two);
                        classifyHeaderAdapter_two.notifyDataSetChanged();
                        for (Map.Entry<Integer, Boolean> entry : classifyHeaderAdapter_two.isCheckMap.entrySet()) {
                            entry.setValue(false);
                        }
                        if (lastPositon_two.equals("")) {
                            classifyHeaderAdapter_two.isCheckMap.put(0, false);
                        } else {
                            head_recycler_classify_two.scrollToPosition(Integer.valueOf(lastPositon_two) - 1);
                            classifyHeaderAdapter_two.isCheckMap.put(Integer.valueOf(lastPositon_two), true);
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
        if (requestCode == 1 && resultCode == 2) {
            keyword = data.getStringExtra("keyword");
            low_price = data.getStringExtra("low_price");
            high_price = data.getStringExtra("high_price");
            sort = data.getStringExtra("sort");
            cid = data.getStringExtra("cid");
            screen = "1";
            // The position extra must be a decimal integer string; otherwise Integer.valueOf
            // throws and the method ends before the request is sent.
            lastPositon = Integer.valueOf(data.getStringExtra("position"));
            isCheck = true;
            screen_goods(keyword, low_price, high_price, sort);
        }
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", banner.get(position).getUrl());
        startActivity(intent);
    }
}
