/*
 * Robolectric tests that drive MainActivity's two goods-feed tabs against the ApiServer that
 * AppTestBase starts before each test. feed() builds the activity once per test, switches to a tab
 * and waits until its first page is listed. row, title and text read rows by binding them through
 * the list's adapter, and opens clicks a view and checks the intent it starts. The tests cover the
 * header banner, tiles and ad; both copies of the category and sort bars; the filter screen;
 * recovery after failed requests; and paging. offline() and online() switch the request target
 * between a closed port and the server.
 */
package com.obdelio.www;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdelio.www.adapter.ClassifyAdapter;
import com.obdelio.www.adapter.HighReturnNewCopyAdapter;
import com.obdelio.www.fragment.HighReturnCopyFragment;
import com.obdelio.www.fragment.newfragment.HighQuanCopyFragment;
import com.obdelio.www.stub.ApiServer;
import com.obdelio.www.ui.GoodsNewDetailActivity;
import com.obdelio.www.ui.HighReturnNewActivity;
import com.obdelio.www.ui.MainActivity;
import com.obdelio.www.ui.ScreenGoodsActivity;
import com.obdelio.www.ui.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two goods feeds (tab 1 HighReturnCopyFragment, tab 2 HighQuanCopyFragment) as MainActivity holds them. */
public class FeedTest extends AppTestBase {

    /**
     * JUnit makes a new instance for each test, so every test starts with no activity and builds
     * its own on the first feed call.
     */
    private MainActivity activity;

    /** The root view of the tab's fragment, once its first goods page is listed. */
    private View feed(int tab) {
        // Built lazily, so both tabs within a test share one MainActivity and its static popup
        // fields.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Tab 0 clicks tab_high; any other value clicks tab_quan.
        activity.findViewById(tab == 0 ? R.id.tab_high : R.id.tab_quan).performClick();
        final ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
        // main_content holds the tab roots in tab order. More than 2 items means at least one
        // goods row besides the header and the footer.
        waitFor(() -> content.getChildCount() > tab && count(content.getChildAt(tab)) > 2);
        // Gives replies still in flight, such as category lists, time to arrive before assertions
        // run.
        settle();
        return content.getChildAt(tab);
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycler);
    }

    private static int count(View root) {
        RecyclerView r = list(root);
        // Returns 0 while the fragment has not set an adapter yet.
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    private static View header(View root) {
        // Both fragments are assumed to use HighReturnNewCopyAdapter; any other adapter fails the
        // cast.
        return ((HighReturnNewCopyAdapter) list(root).getAdapter()).getHeaderView();
    }

    /** The row the list shows at pos, made and bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static View row(View root, int pos) {
        RecyclerView r = list(root);
        RecyclerView.Adapter a = (RecyclerView.Adapter) r.getAdapter();
        // A fresh holder is created and bound, so positions that are not laid out on screen can be
        // read too.
        com.android.internal.widget.RecyclerView.ViewHolder h = a.createViewHolder(r, a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return h.itemView;
    }

    /** The goods title at pos; "" for the header and footer. */
    private static String title(View root, int pos) {
        TextView t = (TextView) row(root, pos).findViewById(R.id.title);
        // Header and footer rows have no title view and give "". Goods titles are stripped of
        // surrounding whitespace.
        return t == null ? "" : t.getText().toString().strip();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void tap(RecyclerView r, int pos) {
        // Only laid-out positions work; findViewByPosition returns null for others, and the click
        // then throws.
        r.getLayoutManager().findViewByPosition(pos).performClick();
    }

    private Intent opens(View v, Class<?> cls, String url) {
        v.performClick();
        // Takes the next started intent off the queue; if the click started nothing it is null,
        // and the next line throws.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(url, i.getStringExtra("url"));
        return i;
    }

    private static void toEnd(View root) {
        RecyclerView r = list(root);
        // The last adapter position is the footer when one shows. Settling lets the scroll end
        // idle and the load-more request return.
        r.smoothScrollToPosition(r.getAdapter().getItemCount() - 1);
        settle();
    }

    private static PtrFrameLayout refresh(View root) {
        PtrFrameLayout ptr = (PtrFrameLayout) root.findViewById(R.id.rotate_header_grid_view_frame);
        // as a pull would, but at once: an animated header move reposts itself forever on the paused test looper
        ptr.autoRefresh(true, 0);
        return ptr;
    }

    private int color(View v, int id) {
        return ((TextView) v.findViewById(id)).getCurrentTextColor();
    }

    private static int arrow(View v, int id) {
        // Compares the drawable's source resource id, so the check does not depend on pixels.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void headerBannerTilesAndAdOpenTheirPagesAndHideWhenNone() throws Exception {
        // Per tab: the three tile titles, the right-top price, the left tile's topic id and the
        // right-top goods id. For example, t[4] "11" ends the tab 0 topic URL.
        String[][] tiles = {{"高返专场", "今日爆款", "数码好物", "券后￥129", "11", "560007655764"},
                {"大额神券", "券后好价", "吃货专区", "￥89", "21", "560090686414"}};
        for (int tab = 0; tab < 2; tab++) {
            View head = header(feed(tab));
            ViewGroup banner = (ViewGroup) head.findViewById(R.id.banner);
            int pages = banner.getChildCount() - 1; // the pages, then the dots
            // Tab 0's data has three slides and tab 1's has two.
            assertEquals(tab == 0 ? 3 : 2, pages);
            int shown = 0;
            // Only one page is visible at a time; shown is its index.
            while (banner.getChildAt(shown).getVisibility() != View.VISIBLE) {
                shown++;
            }
            opens(banner.getChildAt(shown), WebActivity.class,
                    "http://www.shop.example/?mod=wap&act=event&id=" + ((tab == 0 ? 1 : 4) + shown));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            // After five seconds the banner moves one page on, and the modulo wraps it: with 2
            // pages and page 1 shown, page 0 comes next.
            assertEquals(View.VISIBLE, banner.getChildAt((shown + 1) % pages).getVisibility());

            String[] t = tiles[tab];
            assertEquals(t[0] + t[1] + t[2], text(head, R.id.goods_title_left) + text(head, R.id.goods_title_right_top)
                    + text(head, R.id.goods_title_right_bottom));
            // The left tile shows no price, only the right-top tile does.
            assertEquals(View.GONE, head.findViewById(R.id.goods_price_left).getVisibility());
            assertEquals(t[3], text(head, R.id.goods_price_right_top));
            Intent web = opens(head.findViewById(R.id.ll_left), WebActivity.class,
                    "http://www.shop.example/?mod=wap&act=topic&id=" + t[4]);
            // The left tile passes its first title as the web page's title extra.
            assertEquals(t[0], web.getStringExtra("title"));
            opens(head.findViewById(R.id.ll_right_top), GoodsNewDetailActivity.class,
                    "http://item.example/item.htm?id=" + t[5]);
            // the ad: type 1 is a web page ("0"), type 2 a goods ("30")
            assertEquals(View.VISIBLE, head.findViewById(R.id.ll_high_qaun).getVisibility());
            if (tab == 0) {
                opens(head.findViewById(R.id.ll_high_qaun), WebActivity.class, "http://www.shop.example/?mod=wap&act=topic&id=hg");
            } else {
                opens(head.findViewById(R.id.ll_high_qaun), GoodsNewDetailActivity.class, "http://item.example/item.htm?id=560086753514");
            }
        }
        // the stand-in now sends no slides and no ad: a pull to refresh hides both
        server.stop();
        // A temporary copy of the server data: the same JSON with the slides and ggw arrays
        // emptied.
        Path data = Files.createTempFile("api", ".json");
        data.toFile().deleteOnExit();
        JSONObject db = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), StandardCharsets.UTF_8));
        db.put("slides", new JSONArray());
        db.put("ggw", new JSONArray());
        Files.write(data, db.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Set only around this start() call; it is cleared on the next line, so no later
        // ApiServer.start() in the run sees it.
        System.setProperty("api.data", data.toString());
        server = ApiServer.start();
        System.clearProperty("api.data");
        // Points requests at the restarted server, whose origin can differ from the stopped one's.
        online();
        for (int tab = 0; tab < 2; tab++) {
            View root = feed(tab);
            final View head = header(root);
            refresh(root);
            // One pull reloads the header, and both the banner and the ad go once the reply has no
            // entries.
            waitFor(() -> head.findViewById(R.id.banner).getVisibility() == View.GONE
                    && head.findViewById(R.id.ll_high_qaun).getVisibility() == View.GONE);
            // The separator under the banner hides along with it.
            assertEquals(View.GONE, head.findViewById(R.id.banner_line_head).getVisibility());
        }
    }

    @Test
    public void categoriesBothLevelsBothCopiesAndChangePopup() {
        // Per tab: the first 数码 goods and the first 美食 goods.
        String[][] goods = {{"20000毫安充电宝超薄便携大容量", "坚果大礼包每日坚果混合装750g"},
                {"蓝牙耳机无线半入耳式超长续航", "手撕面包整箱早餐糕点1000g"}};
        for (int tab = 0; tab < 2; tab++) {
            final View root = feed(tab);
            View head = header(root);
            // The header holds one copy of both category levels, and the fragment root holds the
            // pinned copy; the test checks that they stay in step.
            RecyclerView headCats = (RecyclerView) head.findViewById(R.id.head_recycler_classify);
            RecyclerView headTwo = (RecyclerView) head.findViewById(R.id.head_recycler_classify_two);
            RecyclerView pinCats = (RecyclerView) root.findViewById(R.id.recycler_classify);
            RecyclerView pinTwo = (RecyclerView) root.findViewById(R.id.recycler_classify_two);
            assertEquals("连衣裙", text(headTwo.getLayoutManager().findViewByPosition(0), R.id.classify_name));
            // scrolled down, the pinned copy shows; a tap on its 数码 loads 数码's goods
            list(root).scrollBy(0, 3000);
            settle();
            assertEquals(View.VISIBLE, root.findViewById(R.id.return_title).getVisibility());
            tap(pinCats, 1);
            // Count 4 is the header plus three 数码 goods; a short page shows no footer.
            waitFor(() -> count(root) == 4);
            assertEquals(goods[tab][0], title(root, 1));
            final int red = ContextCompat.getColor(activity, R.color.red);
            // The tap on the pinned copy also marks entry 1 in the header copy.
            assertTrue(((ClassifyAdapter) headCats.getAdapter()).isCheckMap.get(1));
            assertTrue(((ClassifyAdapter) pinCats.getAdapter()).isCheckMap.get(1));
            // 数码's second level in both copies; 耳机 holds one goods, 相机 none
            waitFor(() -> ((RecyclerView) root.findViewById(R.id.recycler_classify_two)).getAdapter().getItemCount() == 3);
            settle();
            // Position 1 of the second level is 耳机.
            assertEquals("耳机", text(headTwo.getLayoutManager().findViewByPosition(1), R.id.classify_name));
            tap(headTwo, 1);
            // Count 2 is the header plus 耳机's one goods.
            waitFor(() -> count(root) == 2);
            assertEquals("蓝牙耳机无线半入耳式超长续航", title(root, 1));
            // A tap in the header copy of the second level marks the pinned copy as well.
            assertTrue(((ClassifyAdapter) pinTwo.getAdapter()).isCheckMap.get(1));
            settle();
            // The chosen second-level name is drawn in red.
            assertEquals(red, color(headTwo.getLayoutManager().findViewByPosition(1), R.id.classify_name));
            tap(headTwo, 2);
            // 相机 has no goods: count 1 is the header alone.
            waitFor(() -> count(root) == 1);
            // 美食 has no second level: both copies hide it
            tap(headCats, 2);
            // Tapping 美食 in the first level loads its goods.
            waitFor(() -> count(root) > 1);
            assertEquals(goods[tab][1], title(root, 1));
            settle();
            assertEquals(View.GONE, headTwo.getVisibility());
            assertEquals(View.GONE, pinTwo.getVisibility());
            // The chosen first-level name turns red in the header copy.
            assertEquals(red, color(headCats.getLayoutManager().findViewByPosition(2), R.id.classify_name));

            // "change": the popup grid opens HighReturnNewActivity for the tapped category
            root.findViewById(R.id.change_item).performClick();
            // Each fragment class keeps its popup in a static popWindow field.
            PopupWindow pop = tab == 0 ? HighReturnCopyFragment.popWindow : HighQuanCopyFragment.popWindow;
            assertTrue(pop.isShowing());
            GridView grid = (GridView) pop.getContentView().findViewById(R.id.high_return_popgrid);
            // Builds the grid cell for position 1 through the grid's adapter; that cell is 数码.
            View cell = grid.getAdapter().getView(1, null, grid);
            assertEquals("数码", text(cell, R.id.high_grid_name));
            cell.performClick();
            // Tapping a cell closes the popup before starting the page.
            assertFalse(pop.isShowing());
            Intent i = shadowOf(activity).getNextStartedActivity();
            assertEquals(HighReturnNewActivity.class.getName(), i.getComponent().getClassName());
            // The expected extras are title, type_one, type_two and item joined by "|"; only
            // type_two differs between the tabs.
            assertEquals("数码|3|" + (tab == 0 ? "1" : "11") + "|1", i.getStringExtra("title") + "|"
                    + i.getStringExtra("type_one") + "|" + i.getStringExtra("type_two") + "|" + i.getStringExtra("item"));
            // a pull to refresh reloads the categories and keeps 美食, chosen in both copies
            final PtrFrameLayout ptr = refresh(root);
            waitFor(() -> !ptr.isRefreshing());
            settle();
            assertEquals(goods[tab][1], title(root, 1));
            for (RecyclerView cats : new RecyclerView[]{headCats, pinCats}) {
                // After the refresh only the third entry, 美食, is true in each copy.
                assertEquals("[false, false, true]", ((ClassifyAdapter) cats.getAdapter()).isCheckMap.values().toString());
            }
        }
    }

    @Test
    public void sortBarBothCopiesAndPriceToggle() {
        for (int tab = 0; tab < 2; tab++) {
            final View root = feed(tab);
            View head = header(root);
            int red = ContextCompat.getColor(activity, R.color.red);
            int gray = ContextCompat.getColor(activity, R.color.gray1);
            // The first goods under the default sort; the last step, 综合, has to bring it back.
            String first = title(root, 1);
            // {bar button, first goods after it, price arrow}
            Object[][] steps = {{R.id.head_ll_sales, "小清新雪纺连衣裙女百搭", R.drawable.high_price_off},
                    {R.id.ll_new, "碎花西装外套女百搭", R.drawable.high_price_off},
                    {R.id.ll_price, "温柔风防晒外套女显瘦", R.drawable.high_price_down},      // 3: price down
                    {R.id.head_ll_price, "法式复古防晒外套女百搭", R.drawable.high_price_up},   // 6: price up
                    {R.id.ll_comprehensive, first, R.drawable.high_price_off}};
            // Per step, the text view of the chosen option in the pinned bar and in the header;
            // both price steps use the same ids.
            int[][] tvs = {{R.id.tv_sales, R.id.head_tv_sales}, {R.id.tv_new, R.id.head_tv_new},
                    {R.id.tv_price, R.id.head_tv_price}, {R.id.tv_price, R.id.head_tv_price},
                    {R.id.tv_comprehensive, R.id.head_tv_comprehensive}};
            for (int s = 0; s < steps.length; s++) {
                // The click goes to the header's view when the header holds this id, and otherwise
                // to the pinned bar's.
                int id = (Integer) steps[s][0];
                (head.findViewById(id) != null ? head : root).findViewById(id).performClick();
                final String want = (String) steps[s][1];
                waitFor(() -> title(root, 1).equals(want));
                // The chosen option is red in both copies.
                assertEquals(red, color(root, tvs[s][0]));
                assertEquals(red, color(head, tvs[s][1]));
                // Another option stays gray: tv_sales, except in step 0, where sales itself is
                // chosen and tv_new is checked.
                assertEquals(gray, color(root, s == 0 ? R.id.tv_new : R.id.tv_sales));
                // The price arrow matches in both copies: off for non-price sorts, down on the
                // first price tap, up on the second.
                assertEquals(steps[s][2], arrow(root, R.id.img_price));
                assertEquals(steps[s][2], arrow(head, R.id.head_img_price));
            }
        }
    }

    /** Runs ScreenGoodsActivity as the feed starts it and hands its result back to MainActivity. */
    private void filter(View root, int lastPositon, String keyword, String low, String high, int cate) {
        root.findViewById(R.id.ll_shaixuan).performClick();
        // Takes the intent that the feed started for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenGoodsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The feed passes its current category index as lastPositon; -1 would mean the extra is
        // missing.
        assertEquals(lastPositon, started.intent.getIntExtra("lastPositon", -1));
        // Runs the real filter screen on the captured intent.
        ScreenGoodsActivity screen = Robolectric.buildActivity(ScreenGoodsActivity.class, started.intent).setup().get();
        final RecyclerView cates = (RecyclerView) screen.findViewById(R.id.recycler_screen);
        // Waits for the filter screen's three category rows to load from the server.
        waitFor(() -> cates.getChildCount() == 3);
        ((EditText) screen.findViewById(R.id.et_keyword)).setText(keyword);
        ((EditText) screen.findViewById(R.id.et_low_price)).setText(low);
        ((EditText) screen.findViewById(R.id.et_high_price)).setText(high);
        tap(cates, cate);
        screen.findViewById(R.id.tv_confirm).performClick();
        // Confirming finishes the filter screen with its result.
        assertTrue(screen.isFinishing());
        // Delivers the filter screen's result code and intent to MainActivity, as a real return
        // would.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void filterReloadsByCategoryKeywordAndPricesAndLaterLoadsKeepIt() {
        // Per tab: the upper price for the 数码 filter, its single goods, the upper price for the 女装
        // filter, the top goods after the sales sort, and the goods at row 20 after the refresh.
        String[][] want = {{"80", "20000毫安充电宝超薄便携大容量", "89", "小清新雪纺连衣裙女百搭", "夏季新款针织开衫女显瘦"},
                {"20", "手机支架桌面懒人支架可折叠", "119", "小清新雪纺连衣裙女百搭", "条纹印花T恤女"}};
        for (int tab = 0; tab < 2; tab++) {
            final View root = feed(tab);
            // 数码 between 10 and the price: one goods
            filter(root, 0, "", "10", want[tab][0], 1);
            // Count 2 is the header plus one goods.
            waitFor(() -> count(root) == 2);
            assertEquals(want[tab][1], title(root, 1));
            // The header's category bar follows the category chosen on the filter screen.
            assertTrue(((ClassifyAdapter) ((RecyclerView) header(root).findViewById(R.id.head_recycler_classify))
                    .getAdapter()).isCheckMap.get(1));
            // a pull to refresh keeps the filter's category
            final PtrFrameLayout pulled = refresh(root);
            waitFor(() -> !pulled.isRefreshing());
            settle();
            assertEquals(2, count(root));
            assertEquals(want[tab][1], title(root, 1));
            // back to 女装, "女" up to the price: 20 goods, so the footer shows
            filter(root, 1, "女", "", want[tab][2], 0);
            // Count 22 is the header plus 20 goods plus the footer.
            waitFor(() -> count(root) == 22);
            // a sort keeps the filter
            header(root).findViewById(R.id.head_ll_sales).performClick();
            final String top = want[tab][3];
            waitFor(() -> title(root, 1).equals(top));
            // The sort reloads the first filtered page, so the count stays at 22.
            assertEquals(22, count(root));
            // the next page keeps it too: empty, so the footer goes and the bottom toast shows
            toEnd(root);
            // The empty next page removes the footer: count 21.
            waitFor(() -> count(root) == 21);
            assertEquals("亲，已经到底部了哦！", ShadowToast.getTextOfLatestToast());
            // so does a pull to refresh
            final PtrFrameLayout ptr = refresh(root);
            // The refresh returns to the filtered first page, and the footer comes back: count 22.
            waitFor(() -> count(root) == 22);
            settle();
            assertEquals(top, title(root, 1));
            // Row 20 is the last goods on the first page.
            assertEquals(want[tab][4], title(root, 20));
            assertFalse(ptr.isRefreshing());
            // the filter page's own category list leaves the feed's category taps working
            filter(root, 0, "女", "", want[tab][2], 0);
            waitFor(() -> count(root) == 22);
            // Scrolling down shows the pinned bar, whose entry 2 is 美食.
            list(root).scrollBy(0, 3000);
            settle();
            tap((RecyclerView) root.findViewById(R.id.recycler_classify), 2);
            final String food = tab == 0 ? "坚果大礼包每日坚果混合装750g" : "手撕面包整箱早餐糕点1000g";
            waitFor(() -> title(root, 1).equals(food));
        }
    }

    @Test
    public void aFailedFirstCategoryLoadClosesTheLoadingDialogAndAPullLoadsTheFeed() {
        // Set before the activity is built, so every first request fails.
        offline();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_quan).performClick();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.main_content);
        // Waits until both tab roots exist and at least two dialogs have been shown and closed, so
        // a failed load leaves no loading dialog open.
        waitFor(() -> content.getChildCount() == 2 && ShadowDialog.getShownDialogs().size() >= 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        online();
        for (int tab = 0; tab < 2; tab++) {
            final View root = content.getChildAt(tab);
            // A pull on each tab loads goods and the three pinned categories, now that requests
            // succeed.
            refresh(root);
            waitFor(() -> count(root) > 2);
            assertEquals(3, ((RecyclerView) root.findViewById(R.id.recycler_classify)).getAdapter().getItemCount());
        }
    }

    @Test
    public void nextPageRefreshBackToTopAndAFailedRequest() {
        // 女装: tab 1 has 42 goods (pages of 20, 20, 2), tab 2 has 31 (20, 11); a short page drops the footer
        int[][] counts = {{42, 43}, {32, 32}};
        // The first goods of page 2, found at row 21 after the header and 20 rows.
        String[] page2 = {"小清新纯棉T恤女潮", "学院风印花T恤女百搭"};
        for (int tab = 0; tab < 2; tab++) {
            final View root = feed(tab);
            RecyclerView r = list(root);
            final int[] c = counts[tab];
            // a failed next page is asked for again at the next scroll to the end
            offline();
            // Cleared so that the failure toast awaited next must come from this request.
            ShadowToast.reset();
            toEnd(root);
            waitForFailedRequest();
            online();
            // A short scroll up, so the next toEnd is a fresh scroll that ends idle on the footer.
            r.scrollBy(0, -300);
            toEnd(root);
            waitFor(() -> count(root) == c[0]);
            assertEquals(page2[tab], title(root, 21));
            // the appended rows are laid out as the list shows them
            r.scrollToPosition(c[0] - 2);
            settle();
            // The text laid out on screen matches the bound row, so appended rows are shown
            // correctly.
            assertEquals(title(root, c[0] - 2), text(r.getLayoutManager().findViewByPosition(c[0] - 2), R.id.title).strip());
            // pull to refresh: the first page again
            final PtrFrameLayout ptr = refresh(root);
            waitFor(() -> !ptr.isRefreshing());
            // The refresh resets paging: the header, 20 goods and the footer.
            assertEquals(22, count(root));
            // the next pages once more, each asked for once
            ShadowToast.reset();
            toEnd(root);
            waitFor(() -> count(root) == c[0]);
            // Tab 0 has a third page: scrolling back and to the end again asks for it.
            if (tab == 0) {
                r.scrollToPosition(30);
                settle();
                toEnd(root);
                waitFor(() -> count(root) == c[1]);
            }
            settle();
            assertEquals(c[1], count(root));
            // A short last page ends paging without the bottom toast, which only an empty page
            // shows.
            assertNotEquals("tab " + tab, "亲，已经到底部了哦！", ShadowToast.getTextOfLatestToast());
            // The last row is a goods row, not a footer.
            assertEquals(HighReturnNewCopyAdapter.TYPE_ITEM, r.getAdapter().getItemViewType(c[1] - 1));
            // scrolling up shows the back-to-top button; it scrolls to the top
            r.scrollBy(0, -300);
            // Scrolling up makes the back-to-top button visible.
            View top = root.findViewById(R.id.top_btn);
            assertEquals(View.VISIBLE, top.getVisibility());
            top.performClick();
            settle();
            assertEquals(0, ((LinearLayoutManager) r.getLayoutManager()).findFirstVisibleItemPosition());
            // a failed request: the toast, the pull header closes, the list stays
            offline();
            refresh(root);
            waitForFailedRequest();
            settle();
            online();
            // ptr is the same layout that refresh returned earlier; after the failure its header
            // is closed and the list keeps all c[1] rows.
            assertFalse(ptr.isRefreshing());
            assertEquals(c[1], count(root));
        }
    }
}
