/*
 * Drives the goods detail flow end to end under Robolectric, from a tap on a main-feed row through
 * the detail page's lists, collect, login, share and buy actions. startMain builds MainActivity
 * and blocks until its feed and the open-type pref are loaded. row scrolls a RecyclerView so a
 * position has a laid-out view. openDetail taps the feed's first goods and builds the detail
 * activity from the intent that tap recorded, so startMain must run before it. Prefs written
 * through SPUtils are read back from MainActivity, the detail page and the login page alike, so
 * they act as state shared across every activity in one test.
 */
package com.obdelio.www;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdelio.www.ui.CreateShareActivity;
import com.obdelio.www.ui.GoodsNewDetailActivity;
import com.obdelio.www.ui.LoginActivity;
import com.obdelio.www.ui.MainActivity;
import com.obdelio.www.ui.WebActivity;
import com.obdelio.www.utils.SPUtils;
import com.obdelio.www.utils.ScreenUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a goods row of the main feed to the detail page: load, recommended list, collect, login, share and buy. */
public class GoodsDetailTest extends AppTestBase {

    /**
     * Token the successful login stores; the share test writes it straight into prefs to skip the
     * login page.
     */
    private static final String TOKEN = "7f3c2a9e5b1d4c60a8e2f9b3d6c1a054";
    private static final String URL37 = "http://item.example/item.htm?id=560083083983"; // the feed's first goods (id 37)
    /**
     * The four keys the row tap writes; the back test expects each to read back as an empty string
     * after every exit from the detail page.
     */
    private static final String[] PREFS = {"fnuo_id", "goods_title", "goods_img", "fnuo_url"};

    private MainActivity main;
    /**
     * Set by startMain and reused by row and openDetail across a test.
     */
    private RecyclerView feed;

    private void startMain() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed = (RecyclerView) main.findViewById(R.id.recycler);
        // Tests tap feed positions 1, 2 and 18, so more than two items must be present; waiting on
        // dg_goods_open_type as well makes sure that setting has arrived before any tap reads it.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2
                && SPUtils.getPrefString(main, "dg_goods_open_type", null) != null);
        settle();
    }

    private static View row(RecyclerView recycler, int position) {
        // Scrolling first matters, because findViewByPosition returns null for a position that is
        // not laid out; without it, a far row such as 18 would give null.
        recycler.scrollToPosition(position);
        settle();
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Taps the feed's first goods and opens the page it starts, once its goods and recommendations are in. */
    private GoodsNewDetailActivity openDetail() {
        // Position 1 holds the feed's first goods, whose link is URL37.
        row(feed, 1).findViewById(R.id.ly).performClick();
        // getNextStartedActivity pops the intent the tap recorded, so the detail page gets the
        // same url extra a real launch would carry, and each openDetail call consumes only its own
        // tap's intent.
        GoodsNewDetailActivity detail = Robolectric.buildActivity(GoodsNewDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView recycler = (RecyclerView) detail.findViewById(R.id.recycler);
        // Only the recommended list's adapter is waited for; settle then lets pending layout run
        // so rows can be read.
        waitFor(() -> recycler.getAdapter() != null);
        settle();
        return detail;
    }

    private static String text(View parent, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // parent lacks it.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void rowTapStoresTheGoodsAndOpensItsDetailASoldOutRowOnlyToasts() {
        startMain();
        row(feed, 1).findViewById(R.id.ly).performClick();
        // The tap writes the goods under the same four keys PREFS lists, before it starts the
        // detail page.
        assertEquals("560083083983", SPUtils.getPrefString(main, "fnuo_id", ""));
        assertEquals("夏季新款雪纺连衣裙女百搭", SPUtils.getPrefString(main, "goods_title", ""));
        assertEquals("http://localhost:9/img/goods/37.png", SPUtils.getPrefString(main, "goods_img", ""));
        assertEquals(URL37, SPUtils.getPrefString(main, "fnuo_url", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsNewDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(URL37, intent.getStringExtra("url"));
        // row 18: goods 8, is_qiangguang "1"
        row(feed, 18).findViewById(R.id.ly).performClick();
        // A sold-out row only toasts; since the first intent was already popped, the null check
        // below proves nothing new was started.
        assertEquals("商品太火爆，已被抢光了！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void detailLoadsTheGoodsListsRecommendedPagesRefreshesAndBackClearsPrefs() {
        startMain();
        GoodsNewDetailActivity detail = openDetail();
        View page = detail.getWindow().getDecorView();
        // The goods image's height is set to the screen width.
        assertEquals(ScreenUtil.getScreenWidth(detail), page.findViewById(R.id.goods_img).getLayoutParams().height);
        assertEquals("99.00", text(page, R.id.price));
        assertEquals("原价：104", text(page, R.id.goods_cost_price));
        // The title carries two ideographic spaces ahead of the text, the same prefix the
        // recommended rows use.
        assertEquals("　　夏季新款雪纺连衣裙女百搭", text(page, R.id.title));
        assertEquals("天猫", text(page, R.id.tmall));
        assertEquals("5元券", text(page, R.id.lq_fan_price));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_lq).getVisibility());
        assertEquals("分享赚19.80元", text(page, R.id.fxz2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fxz2).getVisibility());
        assertEquals(ContextCompat.getColor(detail, R.color.gray1),
                ((TextView) page.findViewById(R.id.tv_collection)).getCurrentTextColor());
        // recommended: header + the first 20 of 24 tj_goods + footer
        RecyclerView recycler = (RecyclerView) detail.findViewById(R.id.recycler);
        // 22 = 1 header + 20 goods + 1 footer.
        assertEquals(22, recycler.getAdapter().getItemCount());
        assertEquals("　　小清新雪纺连衣裙女潮", text(row(recycler, 1), R.id.title));
        // scrolled to the end: the next page holds the last 4 recommended goods, and the footer goes
        recycler.smoothScrollToPosition(21);
        waitFor(() -> recycler.getAdapter().getItemCount() != 22);
        // After the last page of 4 arrives, the footer goes: 1 header + 20 + 4 goods = 25.
        assertEquals(25, recycler.getAdapter().getItemCount());
        // Position 24 is the last of the 24 goods, because position 0 is the header.
        assertEquals("　　坚果大礼包每日坚果混合装750g", text(row(recycler, 24), R.id.title));
        // a recommended row opens its own goods
        row(recycler, 1).findViewById(R.id.ly).performClick();
        // A recommended row writes its goods into the same prefs a feed row uses.
        assertEquals("小清新雪纺连衣裙女潮", SPUtils.getPrefString(detail, "goods_title", ""));
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The started page's url must be the link that tap just stored.
        assertEquals(SPUtils.getPrefString(detail, "fnuo_url", ""), next.getStringExtra("url"));
        // pull to refresh: the first page again (Robolectric's clock stands still in the header's scroll)
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) detail.findViewById(R.id.rotate_header_grid_view_frame);
        // Zero close durations let the pull header close without depending on the clock's
        // movement.
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true, 0);
        // A refresh replaces the list with page one, so the count falls from 25 back to 22.
        waitFor(() -> recycler.getAdapter().getItemCount() == 22);
        settle();
        // a failed refresh closes the pull header; a failed next page is asked for again at the next scroll to the end
        offline();
        ptr.autoRefresh(true, 0);
        waitForFailedRequest();
        settle();
        assertFalse(ptr.isRefreshing());
        // Clears the recorded toasts so the failed refresh's toast does not carry into the next
        // checks.
        ShadowToast.reset();
        recycler.smoothScrollToPosition(21);
        waitForFailedRequest();
        online();
        // Moving off the end first makes the next scroll to position 21 reach the end again, which
        // is what asks for the next page.
        recycler.scrollBy(0, -300);
        recycler.smoothScrollToPosition(21);
        waitFor(() -> recycler.getAdapter().getItemCount() != 22);
        assertEquals(25, recycler.getAdapter().getItemCount());
        // back, back2 and the system back each clear the four prefs the row tap stored
        for (int i = 0; i < 3; i++) {
            // Each round taps the feed row again, so the four prefs are stored anew before that
            // round's exit clears them.
            row(feed, 1).findViewById(R.id.ly).performClick();
            assertEquals(URL37, SPUtils.getPrefString(main, "fnuo_url", ""));
            if (i == 2) {
                detail.onBackPressed();
            } else {
                // Rounds 0 and 1 use the back and back2 views; round 2 uses the system back.
                detail.findViewById(i == 0 ? R.id.back : R.id.back2).performClick();
            }
            for (String key : PREFS) {
                // The null default separates a missing pref from one stored as an empty string, so
                // the exit must write "" rather than remove the key.
                assertEquals(key, "", SPUtils.getPrefString(main, key, null));
            }
        }
        // The same detail instance took all three exits, so finishing is checked once at the end.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void collectSignedOutLogsInFirstThenTogglesAtTheStandInAndOnThePage() {
        startMain();
        GoodsNewDetailActivity detail = openDetail();
        // While signed out, the collect tap starts the login page instead of collecting.
        detail.findViewById(R.id.ll_collection).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A wrong password must leave the page open and store no token.
        assertEquals("", SPUtils.getPrefString(login, "token", ""));
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(TOKEN, SPUtils.getPrefString(login, "token", ""));

        // Back on the same detail page, now with a token, the tap collects.
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertCollected(detail, true);
        // the stand-in keeps it: the page opened again shows it collected, and a tap takes it back
        detail = openDetail();
        assertCollected(detail, true);
        detail.findViewById(R.id.ll_collection).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertCollected(detail, false);
        // A third page confirms the removal also holds on reload.
        assertCollected(openDetail(), false);
    }

    private static void assertCollected(GoodsNewDetailActivity detail, boolean on) {
        // getCreatedFromResId shows which drawable resource the image was set from.
        assertEquals(on ? R.drawable.goos_detail_collect_on : R.drawable.goos_detail_collect_off,
                shadowOf(((ImageView) detail.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(detail, on ? R.color.red : R.color.gray1),
                ((TextView) detail.findViewById(R.id.tv_collection)).getCurrentTextColor());
    }

    /** Opens the share popup's first platform and confirms the copy-code popup; returns the share sheet's text. */
    private static String shareThroughPopups(android.app.Activity activity, String code) {
        // An earlier popup can still be the latest one, so the wait also requires the share
        // popup's platform view.
        waitFor(() -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.wechat_friend) != null);
        settle();
        // Tapping the first platform opens the copy-code popup, so popup() now returns that one.
        popup().getContentView().findViewById(R.id.wechat_friend).performClick();
        View copy = popup().getContentView();
        // The code text starts with a fixed prefix followed by the code; the feed-row share passes
        // an empty code, so only the prefix is checked there.
        assertTrue(text(copy, R.id.tv_kouling).startsWith("复制这条信息" + code));
        copy.findViewById(R.id.ok_kouling).performClick();
        assertFalse(popup().isShowing());
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming copies the whole code text to the clipboard, then starts a chooser wrapping
        // an ACTION_SEND whose EXTRA_TEXT is returned.
        assertEquals(text(copy, R.id.tv_kouling), clip.getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static PopupWindow popup() {
        // The latest popup is tracked app-wide, not per activity, so it works for the detail page
        // and MainActivity alike.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void shareByModeOnTheDetailPageAndOnGoodsRows() {
        startMain();
        GoodsNewDetailActivity detail = openDetail();
        detail.findViewById(R.id.bottom_ly).findViewById(R.id.ll_share).performClick();
        // Sharing while signed out opens login first.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        SPUtils.setPrefString(detail, "token", TOKEN);
        // "0" on the detail page: goods image with its text
        detail.findViewById(R.id.bottom_ly).findViewById(R.id.ll_share).performClick();
        String sent = shareThroughPopups(detail, "￥65k9984r6￥");
        // With no share type written yet, the detail page shares the goods image together with its
        // price text.
        assertTrue(sent, sent.contains("券后价￥99，原价￥104") && sent.contains("http://localhost:9/img/goods/37.png"));
        // "2" on a row of the main feed (its second goods, id 9): the composed image, no text
        SPUtils.setPrefString(main, "app_goods_fenxiang_type", "2");
        // The row's own share view is tapped, not the row, so no detail page starts.
        row(feed, 2).findViewById(R.id.ll_share).performClick();
        sent = shareThroughPopups(main, "");
        assertTrue(sent, sent.contains("http://localhost:9/img/ercode.png?uid=1&src=") && !sent.contains("原价￥"));
        // "1" on a recommended row: CreateShareActivity for its goods
        SPUtils.setPrefString(detail, "app_goods_fenxiang_type", "1");
        RecyclerView recycler = (RecyclerView) detail.findViewById(R.id.recycler);
        row(recycler, 1).findViewById(R.id.ll_share).performClick();
        Intent create = shadowOf(detail).getNextStartedActivity();
        assertEquals(CreateShareActivity.class.getName(), create.getComponent().getClassName());
        // The id belongs to the first recommended goods, not to the page's goods.
        assertEquals("560010722233", create.getStringExtra("fnuo_id"));
    }

    @Test
    public void goOpensTheBuyingLinkByEachSwitchPair() {
        startMain();
        GoodsNewDetailActivity detail = openDetail();
        String[][] cases = {
                {"0", "0", "http://coupon.example/?id=560083083983"}, // coupon link first
                {"0", "1", URL37},                                   // goods link
                {"1", "0", "http://coupon.example/?id=560083083983"}, // has a coupon: coupon link
                {"1", "1", "https://www.shop-api.example/?act=gototaobao&gid=37"}}; // the outside link
        for (String[] c : cases) {
            // Both switches are written before each tap, because go reads them at click time.
            SPUtils.setPrefString(detail, "appopentaobao_onoff", c[0]);
            SPUtils.setPrefString(detail, "dg_goods_open_type", c[1]);
            detail.findViewById(R.id.go).performClick();
            Intent web = shadowOf(detail).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The message, such as "10", names the switch pair that failed.
            assertEquals(c[0] + c[1], c[2], web.getStringExtra("url"));
        }
    }
}
