/*
 * Checks the list screens the me tab opens, built on MeMenuTest's helpers: openMe(PARTNER) gives
 * the MainActivity each test starts from, tap presses the menu row of a given type, and start
 * builds the activity from a recorded intent. shown blocks until the list has an adapter and then
 * settles, so getChildAt sees laid-out rows. Prefs written by set steer the share mode. The
 * partner test routes API traffic through a local HTTP proxy that fails only image requests, to
 * check what a share sends when that request fails.
 */
package com.obdelio.www;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdelio.www.ui.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.obdelio.www.MeMenuTest.PARTNER;
import static com.obdelio.www.MeMenuTest.openMe;
import static com.obdelio.www.MeMenuTest.page;
import static com.obdelio.www.MeMenuTest.set;
import static com.obdelio.www.MeMenuTest.start;
import static com.obdelio.www.MeMenuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list screens the "me" tab opens. */
public class MeListsTest extends AppTestBase {

    /**
     * Fills the list through the two-argument texts; toString of the result gives the bracketed
     * form the tests compare against.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        texts(v, out);
        return out;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Opens the page the menu row of that type starts and waits until its list is shown. */
    static <T extends View> T list(MainActivity main, int type, int listId) {
        // The tap's started intent is popped and built into the page, so each call consumes one
        // intent.
        tap(main, type);
        return shown(start(shadowOf(main).getNextStartedActivity()), listId);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T shown(Activity page, int listId) {
        // Captured as final for the lambda; only a ListView or a RecyclerView is expected, and any
        // other view fails the cast.
        final View list = page.findViewById(listId);
        waitFor(() -> list instanceof ListView ? ((ListView) list).getAdapter() != null
                : ((RecyclerView) list).getAdapter() != null);
        settle();
        // Unchecked: the caller's T must match the view's real class, or the assignment at the
        // call site throws ClassCastException.
        return (T) list;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void historyListsBrowsedGoodsAndOpensTheirDetail() {
        MainActivity main = openMe(PARTNER);
        ListView list = list(main, 9, R.id.list_view);
        // All three history rows are laid out at once, so the child count equals the row count.
        assertEquals(3, list.getChildCount());
        assertEquals("[小清新雪纺连衣裙女潮, ¥158, 返31.60积分, 20%, 来自：欧迪旗舰店, 首次查看:2024-05-18 20:11, "
                + "最后查看:2024-05-20 09:30]", texts(list.getChildAt(0)).toString());
        list.getChildAt(1).performClick();
        Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        // getIntentClass names the activity the tap targets without starting it.
        assertEquals("GoodsNewDetailActivity", shadowOf(detail).getIntentClass().getSimpleName());
        assertEquals("http://item.example/item.htm?id=560009288654", detail.getStringExtra("url"));
    }

    @Test
    public void messagesShowTheBadgeAndOpenTheirPages() {
        MainActivity main = openMe(PARTNER);
        main.findViewById(R.id.tv_message).performClick();
        Activity msg = start(shadowOf(main).getNextStartedActivity());
        ListView list = shown(msg, R.id.list_view);
        assertEquals(4, list.getChildCount());
        assertEquals("我的消息", text(msg.getWindow().getDecorView(), R.id.tv_title));
        String[] pages = {"SystemMsgActivity 系统通知 id=1 title=系统通知 type=2",
                "SystemMsgActivity 我的消息 id=2 title=我的消息 type=1", "MyReturnActivity 我的返利", "ServiceActivity 平台服务"};
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            // the count badge shows on type "0" rows only
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.new_num).getVisibility());
            row.performClick();
            // Each click must start the page listed at the same index in pages.
            assertEquals(pages[i], page(msg));
        }
        assertEquals("3", text(list.getChildAt(0), R.id.new_num));
    }

    @Test
    public void inviteRanksByCommissionWithMedalsOnTheTopThree() {
        MainActivity main = openMe(PARTNER);
        RecyclerView rv = list(main, 8, R.id.recycler);
        assertEquals(6, rv.getChildCount());
        String[] names = {"阿May", "Coco", "星星", "小鱼儿", "大熊", "老王"};
        for (int i = 0; i < 6; i++) {
            View row = rv.getChildAt(i);
            assertEquals(names[i], text(row, R.id.rank_name));
            // The top three show a medal and hide the number; the rest do the reverse.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.rank_logo).getVisibility());
            assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.rank_num).getVisibility());
        }
        assertEquals("2045.30元", text(rv.getChildAt(0), R.id.rank_price));
        // The fourth row shows its rank as plain text, starting from 4.
        assertEquals("4", text(rv.getChildAt(3), R.id.rank_num));
    }

    /** Shares the goods row through the texts popup and the code popup; returns the share sheet's text. */
    static String share(Activity center, View row) {
        // tv_rob opens the texts popup; the platform tap then opens the code popup, and confirming
        // it starts the chooser.
        row.findViewById(R.id.tv_rob).performClick();
        settle();
        popup().getContentView().findViewById(R.id.wechat_friend).performClick();
        popup().getContentView().findViewById(R.id.ok_kouling).performClick();
        Intent chooser = shadowOf(center).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void partnerCenterListsGoodsSharesThemAndOpensTheTeam() throws Exception {
        MainActivity main = openMe(PARTNER);
        RecyclerView rv = list(main, 19, R.id.recycler);
        Activity center = (Activity) rv.getContext();
        // The adapter count is checked rather than the child count, since not every row needs to
        // be laid out.
        assertEquals(6, rv.getAdapter().getItemCount());
        View first = rv.getChildAt(0), second = rv.getChildAt(1);
        assertEquals("20%", text(first, R.id.tv_commis));
        // The end time is formatted in the local time zone, so the expected text is built the same
        // way rather than written out.
        assertEquals("结束时间:" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1735574400000L)), text(first, R.id.time));
        assertEquals(View.GONE, first.findViewById(R.id.ll_lq).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_lq).getVisibility());
        assertEquals("5元券", text(second, R.id.lq_fan_price));
        // The third row hides its end time.
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.time).getVisibility());
        // share: the texts popup, then the code popup, then the share sheet
        first.findViewById(R.id.tv_rob).performClick();
        settle();
        PopupWindow pop = popup();
        assertTrue(pop.isShowing());
        String code = text(pop.getContentView(), R.id.pop_shear_content);
        assertTrue(code, code.contains("中长款短袖T恤女百搭"));
        pop.getContentView().findViewById(R.id.wechat_friend).performClick();
        // The code popup repeats the exact text of the texts popup.
        assertEquals(code, text(popup().getContentView(), R.id.tv_kouling));
        popup().getContentView().findViewById(R.id.ok_kouling).performClick();
        Intent chooser = shadowOf(center).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("中长款短袖T恤女百搭", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://item.example/item.htm?id=560012535642&uid=1"));
        ClipboardManager cm = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getText().toString());
        // share type "2": the goods' composed image; when that request fails, none, not the one shared before
        set("app_goods_fenxiang_type", "2");
        String sent = share(center, first);
        assertTrue(sent, sent.contains("http://localhost:9/img/ercode.png?uid=1&src="));
        // Port 0 makes the system pick a free port, read back below.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", ex -> {
            // Requests whose query mentions ercode get a 500 with no body, length -1.
            if (ex.getRequestURI().getQuery().contains("ercode")) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            // Every other request goes on to the test server with the same path and query, and its
            // body is copied across.
            HttpURLConnection c = (HttpURLConnection) new URL(server.origin() + ex.getRequestURI()).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(ex.getRequestBody().readAllBytes());
            byte[] out = c.getInputStream().readAllBytes();
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        // Pointing api.server at the proxy makes the next share's requests pass through it.
        System.setProperty("api.server", "http://127.0.0.1:" + front.getAddress().getPort());
        sent = share(center, second);
        online();
        front.stop(0);
        // The sent text must lack any image link, showing the earlier share's image is not reused.
        assertFalse(sent, sent.contains("ercode.png"));
        // share type "1": the share page for that goods
        set("app_goods_fenxiang_type", "1");
        first.findViewById(R.id.tv_rob).performClick();
        // Share type "1" opens the share page for the first row's goods instead of the popups.
        assertEquals("CreateShareActivity 创建分享 fnuo_id=560012535642", page(center));
        // my team: the header, then the members
        center.findViewById(R.id.my_team).performClick();
        RecyclerView team = shown(start(shadowOf(center).getNextStartedActivity()), R.id.recycler);
        assertEquals(6, team.getChildCount());
        // Row 0 of the team list is the header; members start at row 1.
        assertEquals("[团队成员]", texts(team.getChildAt(0)).toString());
        assertEquals("阿杰", text(team.getChildAt(1), R.id.nick_name));
        assertEquals("(普通会员)", text(team.getChildAt(1), R.id.vip_name));
        assertEquals("12.50", text(team.getChildAt(1), R.id.price));
    }

    @Test
    public void highReturnListsTheCategoryGoodsAndTheNextPage() {
        MainActivity main = openMe(PARTNER);
        final RecyclerView rv = list(main, 10, R.id.recycler);
        assertEquals("高返专区", text((View) rv.getParent(), R.id.tv_title));
        // 女装 (category 0 of type 3) has 31 goods of type 11: a page of 20 and the footer
        assertEquals(21, rv.getAdapter().getItemCount());
        assertEquals("\u3000\u3000夏季新款衬衫裙女显瘦", text(rv.getChildAt(0), R.id.title));
        // a failed next page is asked for again at the next scroll to the end
        offline();
        ShadowToast.reset();
        // Position 20 is the footer, the end that asks for the next page.
        rv.smoothScrollToPosition(20);
        waitForFailedRequest();
        online();
        // Moving off the end lets the next scroll reach it again and ask for the page once more.
        rv.scrollBy(0, -300);
        rv.smoothScrollToPosition(20);
        // The second page adds the remaining 11 and the footer goes: 20 + 11 = 31.
        waitFor(() -> rv.getAdapter().getItemCount() == 31);
    }
}
