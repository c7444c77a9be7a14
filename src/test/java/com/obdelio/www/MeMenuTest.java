/*
 * Robolectric tests that drive MainActivity's "me" tab and check which page each of its 20 grid
 * rows opens under different preference flags. launchMe writes the login token to preferences,
 * builds and sets up MainActivity and clicks the tab. waitMenu then waits until the gv_me grid has
 * an adapter, which tap needs. menu taps a row through that adapter, and page reads the intent the
 * tap started, launches that activity and renders it as one line of text, so each assertion
 * compares strings. Between taps the tests rewrite preference keys through set, and the next tap
 * follows the new values, so the order of set and menu calls decides each expected page.
 */
package com.obdelio.www;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obdelio.www.fragment.MeFragment;
import com.obdelio.www.ui.MainActivity;
import com.obdelio.www.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab: the user's flags and pages, and the page each menu type opens. */
public class MeMenuTest extends AppTestBase {

    /**
     * PARTNER's profile loads as is_agent "0", dl_checks "3", is_hhr "1" and hhr_checks "1". Those
     * values pick the agent, VIP and partner pages expected for rows 14, 15 and 19 in the first
     * test.
     */
    static final String PARTNER = "7f3c2a9e5b1d4c60a8e2f9b3d6c1a054";
    static final String AGENT = "c41e8b07d2a94f5e9b6a3d1f08e7c295";

    /** Starts the app with the token stored and opens the "me" tab. */
    static ActivityController<MainActivity> launchMe(String token) {
        // The token has to be in preferences before setup() runs the activity through create,
        // start and resume. Otherwise the tab opens logged out, as launchMe("") shows in the login
        // test.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.get().findViewById(R.id.tab_me).performClick();
        settle();
        return c;
    }

    static void waitMenu(MainActivity main) {
        // tap() calls getAdapter().getView(), which would throw a NullPointerException while the
        // adapter is still null, so every test waits here before tapping.
        waitFor(() -> ((GridView) main.findViewById(R.id.gv_me)).getAdapter() != null);
        settle();
    }

    static MainActivity openMe(String token) {
        MainActivity main = launchMe(token).get();
        waitMenu(main);
        return main;
    }

    static void set(String key, String value) {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), key, value);
    }

    /** Taps the grid row of that type (the menu lists types 0..19 in order). */
    static void tap(MainActivity main, int type) {
        GridView grid = (GridView) main.findViewById(R.id.gv_me);
        // Clicks a freshly built row view rather than going through GridView.performItemClick, so
        // only a click listener that the adapter set on the row itself reacts.
        grid.getAdapter().getView(type, null, grid).performClick();
    }

    static Activity start(Intent intent) {
        // getIntentClass() returns an untyped class, and the cast lets buildActivity take it.
        // setup() then runs the page through create, start and resume, so views such as tv_title
        // exist.
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) shadowOf(intent).getIntentClass();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The page the activity started last, as "Class title extras", or null when none started. */
    static String page(Activity from) {
        // Robolectric removes the intent it returns from the activity's queue, so each call sees
        // only pages started since the last read. A tap that shows a toast instead of starting
        // anything yields null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Activity page = start(intent);
        // The second word is the launched page's tv_title text, which exists only because start()
        // set the page up.
        StringBuilder s = new StringBuilder(page.getClass().getSimpleName()).append(' ')
                .append(((TextView) page.findViewById(R.id.tv_title)).getText());
        if (intent.getExtras() != null) {
            // Sorting the keys keeps the text stable whatever the Bundle's order, e.g. "item=0
            // title=高返专区 type_one=3 type_two=11" for row 10.
            for (String k : new TreeSet<>(intent.getExtras().keySet())) {
                // getStringExtra gives null for an extra that is not a String, so such a value
                // would show as "k=null".
                s.append(' ').append(k).append('=').append(intent.getStringExtra(k));
            }
        }
        return s.toString();
    }

    static String menu(MainActivity main, int type) {
        // Each call taps afresh and reads only the intent that tap started, so one MainActivity
        // serves every row check in turn.
        tap(main, type);
        return page(main);
    }

    @Test
    public void meTabLoadsUserAndOpensEveryMenuPage() {
        MainActivity main = openMe(PARTNER);
        assertEquals("小欧", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // The loaded user info ends up in preferences, where the menu reads its flags. Joined in
        // this order, the values are is_agent, dl_checks, is_hhr and hhr_checks.
        assertEquals("0 3 1 1", String.join(" ", SPUtils.getPrefString(main, "is_agent", ""),
                SPUtils.getPrefString(main, "dl_checks", ""), SPUtils.getPrefString(main, "is_hhr", ""),
                SPUtils.getPrefString(main, "hhr_checks", "")));
        assertEquals("http://www.shop.example/?mod=wap&act=qhb", MeFragment.qhburl);
        GridView grid = (GridView) main.findViewById(R.id.gv_me);
        // Twenty rows, one per menu type, so the loop below can index both the grid and expected
        // by type.
        assertEquals(20, grid.getAdapter().getCount());
        assertEquals("签到有礼", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.me_title)).getText());
        // WebActivity pages have an empty title, hence the two spaces between the class name and
        // their extras.
        String web = "WebActivity  url=";
        String shop = "http://www.shop.example/?mod=wap&act=";
        // Entry i holds what row type i opens for this user; the trailing comments mark entries
        // that a flag or an empty url decides.
        String[] expected = {
                web + shop + "help",
                "BillActivity 我的账单",
                web + shop + "sign", // empty url: MeFragment.qdurl
                web + "https://h5.m.taobao.com/mlapp/cart.html?pds=cart%23h%23taojia",
                web + "https://p.m.jd.com/cart/cart.action?sid=YOUR_JD_SID",
                "MyFavoriteActivity 我的收藏",
                "DistributionActivity 分销中心", // vip_extend_onoff "0"
                "WebActivity  hbao=1 url=" + shop + "qhb&from=menu", // the row's own url
                "InviteActivity 邀请有礼",
                "HisBabyActivity 浏览足迹",
                "HighReturnNewActivity 高返专区 item=0 title=高返专区 type_one=3 type_two=11",
                "ServiceActivity 平台服务",
                web + shop + "about", // empty url: MeFragment.gywm
                web + "https://www.shop.example/?mod=wap&act=memgrade&ctrl=grade&token=" + PARTNER,
                "ApplicationAgentActivity 申请代理", // not an agent, dl_checks "3"
                "VipActivity 会员中心", // not an agent
                "ShakeHisActivity 摇一摇记录",
                web + "https://www.shop.example/?mod=wap&act=paybalance&ctrl=integral&token=" + PARTNER,
                "FindOrderActivity 查找订单",
                "PartnerCenterActivity 合伙人中心", // hhr_openCheck "0", a partner
        };
        for (int type = 0; type < 20; type++) {
            assertEquals(expected[type], menu(main, type));
        }
    }

    @Test
    public void loginReloadsTheFlagsThatPickAgentAndVipPages() {
        // An empty token leaves the user logged out, so the login link must be visible.
        ActivityController<MainActivity> c = launchMe("");
        MainActivity main = c.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        main.findViewById(R.id.tv_login).performClick();
        // The click starts the login page, and start() sets it up so its fields can be filled.
        Activity login = start(shadowOf(main).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // The test waits until the login page finishes itself after a successful login before
        // going back to the menu.
        waitFor(login::isFinishing);
        // Pausing and resuming the same MainActivity is what makes the me tab show the newly
        // logged-in user, as the nickname check below proves.
        c.pause().resume();
        waitMenu(main);
        assertEquals("路人乙", ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
        // an agent (is_agent "1")
        assertEquals("AgentActivity 代理中心", menu(main, 14));
        assertEquals("MyVipActivity 我的会员", menu(main, 15));
        set("is_agent", "0");
        String[] byCheck = {"ApplicationWaitActivity 等待审核", "AgentActivity 代理中心", "ApplicationFailActivity 申请失败"};
        // With is_agent "0", row 14 picks its page by dl_checks: "0" gives the waiting page, "1"
        // the agent centre and "2" the failure page; the first test showed "3" giving the
        // application page.
        for (int i = 0; i < 3; i++) {
            set("dl_checks", String.valueOf(i));
            assertEquals(byCheck[i], menu(main, 14));
        }
        set("vip_extend_onoff", "1");
        assertEquals("VipActivity 会员中心", menu(main, 6));
        assertEquals("VipActivity 会员中心", menu(main, 8));
    }

    @Test
    public void partnerEntryFollowsReviewFlagsAndShowsAnEmptyTeam() {
        MainActivity main = openMe(AGENT);
        // hhr_openCheck "0", not a partner
        assertEquals("ApplicationPartnerActivity 申请合伙人", menu(main, 19));
        set("hhr_openCheck", "1");
        set("hhr_checks", "0");
        // With hhr_openCheck "1", row 19 follows hhr_checks. "0" starts no page and shows a review
        // toast instead, so page() returns null.
        assertNull(menu(main, 19));
        assertEquals("您的申请正在审核中!", ShadowToast.getTextOfLatestToast());
        set("hhr_checks", "2");
        // hhr_checks "2" opens the application page again and also toasts the failure.
        assertEquals("ApplicationPartnerActivity 申请合伙人", menu(main, 19));
        assertEquals("您的申请审核失败，请重新提交!", ShadowToast.getTextOfLatestToast());
        set("hhr_checks", "3");
        assertEquals("ApplicationPartnerActivity 申请合伙人", menu(main, 19));
        set("hhr_checks", "1");
        // hhr_checks "1" opens the partner centre. It is started directly, not through page(),
        // because the test needs the activity itself to click my_team.
        tap(main, 19);
        Activity center = start(shadowOf(main).getNextStartedActivity());
        center.findViewById(R.id.my_team).performClick();
        Activity team = start(shadowOf(center).getNextStartedActivity());
        final android.support.v7.widget.RecyclerView rv =
                (android.support.v7.widget.RecyclerView) team.findViewById(R.id.recycler);
        // The team list has no adapter until its data is set, so the test waits before counting.
        waitFor(() -> rv.getAdapter() != null);
        settle();
        // this user's team is empty: the header alone
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, rv.getChildCount());
        // The header row's first child holds the "团队成员" caption.
        assertEquals("团队成员", ((TextView) ((android.view.ViewGroup) rv.getChildAt(0)).getChildAt(0)).getText());
    }
}
