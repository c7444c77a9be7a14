/*
 * Stand-in for the shop's API server (the host behind network.Urls), used by the tests and the demo run.
 * It is not the real server: a small in-process HTTP server on 127.0.0.1 that reads its shop data from
 * stubs/server/api-data.json (or the file named by the system property "api.data") and computes each
 * answer from that data and the request. Dispatch is by the URL query's mod/act/ctrl; parameters come from
 * the query and the form body. Replies: {"success":"1","data":...} or {"success":"0","msg":"..."}.
 * Collections (addmylike/deletemylike) change in memory only.
 */
package com.obdelio.www.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ApiServer {

    private final HttpServer server;
    private final JSONObject db;
    private final Map<String, String> parentOf = new HashMap<>();

    private ApiServer(HttpServer server, JSONObject db) {
        this.server = server;
        this.db = db;
        for (JSONObject c : list("cates")) {
            parentOf.put(c.getString("id"), c.getString("pid"));
        }
        // 商品里可省略的字段按固定规则补齐（数据里写了的以数据为准）
        for (JSONObject g : list("goods")) {
            String fid = g.getString("fnuo_id");
            boolean yhq = !empty(g.getString("yhq_price"));
            g.putIfAbsent("fnuo_url", "http://item.example/item.htm?id=" + fid);
            g.putIfAbsent("goods_img", "http://localhost:9/img/goods/" + g.getString("id") + ".png");
            g.putIfAbsent("yhq", yhq ? "1" : "0");
            g.putIfAbsent("yhq_type", g.getString("yhq"));
            g.putIfAbsent("yhq_span", yhq ? g.getString("yhq_price") + "元券" : "");
            g.putIfAbsent("yhq_url", yhq ? "http://coupon.example/?id=" + fid : "");
            g.putIfAbsent("highcommission_url", "");
            g.putIfAbsent("fxz", "分享赚" + g.getString("fcommission") + "元");
            g.putIfAbsent("is_qiangguang", "0");
        }
    }

    /** Starts the server on a free port of 127.0.0.1. */
    public static ApiServer start() {
        try {
            String file = System.getProperty("api.data", "stubs/server/api-data.json");
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            ApiServer api = new ApiServer(http, JSON.parseObject(text, Feature.OrderedField));
            http.createContext("/", api::handle);
            http.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A refusal: answered as {"success":"0","msg":msg}. */
    private static class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String route = p.getOrDefault("mod", "") + "/" + p.getOrDefault("act", "") + "/" + p.getOrDefault("ctrl", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        parse(new String(body, StandardCharsets.UTF_8), p);
        JSONObject reply = new JSONObject(new LinkedHashMap<>());
        try {
            Object data = answer(route, p);
            reply.put("success", "1");
            reply.put("data", data);
        } catch (RuntimeException e) {
            reply.put("success", "0");
            reply.put("msg", e instanceof Refused ? e.getMessage() : e.toString());
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Object answer(String route, Map<String, String> p) {
        switch (route) {
            case "appapi/appset/getset":
                return db.getJSONObject("settings");
            case "/api/login":
                for (JSONObject u : list("users")) {
                    if (u.getString("phone").equals(p.get("phone")) && u.getString("pwd").equals(p.get("pwd"))) {
                        return obj("token", u.getString("token"));
                    }
                }
                throw new Refused("账号或密码错误");
            case "/api/getSlides":
                return where(list("slides"), "place", p.get("place"));
            case "appapi/dg_new_jk/tuwen":
                return where(list("tiles"), "type", p.get("type"));
            case "appapi/dg_new_jk/ggw":
                return where(list("ggw"), "type", p.get("type"));
            case "/api/getCates":
                return where(where(list("cates"), "type", p.get("type")), "pid", "0");
            case "appapi/dg_new_jk/two_cate":
                return where(list("cates"), "pid", p.getOrDefault("cid", ""));
            case "/api/getgoods":
                return page(goods(p), p);
            case "mlt/xrfl/tburl": {
                JSONObject g = (JSONObject) find("fnuo_url", p.get("tburl")).clone();
                JSONObject u = user(p.get("token"));
                g.put("is_collect", u != null && u.getJSONArray("likes").contains(g.getString("id")) ? "1" : "0");
                return g;
            }
            case "appapi/tj_goods/": {
                List<JSONObject> tj = new ArrayList<>();
                for (Object id : db.getJSONArray("tj_goods")) {
                    tj.add(find("id", (String) id));
                }
                return page(tj, p);
            }
            case "/api/addmylike":
            case "/api/deletemylike": {
                JSONArray likes = loggedIn(p).getJSONArray("likes");
                String id = find("id", p.get("goodsid")).getString("id");
                likes.remove(id);
                if (route.endsWith("addmylike")) {
                    likes.add(id);
                }
                return obj("goodsid", id, "is_collect", likes.contains(id) ? "1" : "0");
            }
            case "appapi/appHhr/ercode": {
                JSONObject u = loggedIn(p);
                JSONObject g = find("fnuo_id", p.get("fnuo_id"));
                return obj("img", "http://localhost:9/img/ercode.png?uid=" + u.getString("id")
                        + "&src=" + URLEncoder.encode(g.getString("goods_img"), StandardCharsets.UTF_8));
            }
            case "appapi/fenxiang/":
                return share(loggedIn(p), find("fnuo_id", p.get("fnuo_id")));
            case "/api/getUserInfo": {
                JSONObject u = loggedIn(p);
                JSONObject info = new JSONObject(new LinkedHashMap<>());
                for (String k : new String[]{"nickname", "is_agent", "dl_checks", "is_hhr", "hhr_checks"}) {
                    info.put(k, u.getString(k));
                }
                info.putAll(db.getJSONObject("pages"));
                info.put("menu", db.getJSONArray("menu"));
                return info;
            }
            case "/api/getfootmark": {
                List<JSONObject> his = new ArrayList<>();
                for (Object o : loggedIn(p).getJSONArray("history")) {
                    JSONObject h = (JSONObject) o;
                    JSONObject g = (JSONObject) find("fnuo_id", h.getString("fnuo_id")).clone();
                    g.putAll(h);
                    his.add(g);
                }
                return his;
            }
            case "/api/getMsg":
                return loggedIn(p).getJSONArray("messages");
            case "appapi/appHhr/yqFriend": {
                loggedIn(p);
                List<JSONObject> heroes = new ArrayList<>();
                for (JSONObject h : list("heroes")) {
                    heroes.add((JSONObject) h.clone());
                }
                heroes.sort(Comparator.comparingDouble((JSONObject h) -> num(h, "commission_sum")).reversed());
                for (int i = 0; i < heroes.size(); i++) {
                    heroes.get(i).put("num", String.valueOf(i + 1));
                    heroes.get(i).put("logo", i < 3 ? String.format(db.getString("rank_logo"), i + 1) : "");
                }
                return heroes;
            }
            case "appapi/appHhr/getGoods": {
                loggedIn(p);
                List<JSONObject> pg = new ArrayList<>();
                for (JSONObject e : list("partner_goods")) {
                    JSONObject g = (JSONObject) find("fnuo_id", e.getString("fnuo_id")).clone();
                    g.putAll(e);
                    pg.add(g);
                }
                return page(pg, p);
            }
            case "appapi/appHhr/myHhr":
                return page(loggedIn(p).getJSONArray("team"), p);
            default:
                throw new Refused("unknown api");
        }
    }

    // getgoods: cid（本类目或其父类目）、type、标题关键字、价格区间筛选，再按 sort 排序
    private List<JSONObject> goods(Map<String, String> p) {
        String cid = p.get("cid"), type = p.get("type"), kw = p.get("keyword");
        String lo = p.get("price1"), hi = p.get("price2");
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject g : list("goods")) {
            String c = g.getString("cid");
            double price = num(g, "goods_price");
            if ((!empty(cid) && !cid.equals(c) && !cid.equals(parentOf.get(c)))
                    || (!empty(type) && !g.getJSONArray("types").contains(type))
                    || (!empty(kw) && !g.getString("goods_title").contains(kw))
                    || (!empty(lo) && price < Double.parseDouble(lo))
                    || (!empty(hi) && price > Double.parseDouble(hi))) {
                continue;
            }
            r.add(g);
        }
        switch (p.getOrDefault("sort", "1")) {
            case "2":
                r.sort(Comparator.comparingDouble((JSONObject g) -> num(g, "goods_sales")).reversed());
                break;
            case "3":
                r.sort(Comparator.comparingDouble((JSONObject g) -> num(g, "goods_price")).reversed());
                break;
            case "4": // 最新：id 越大越新
                r.sort(Comparator.comparingDouble((JSONObject g) -> num(g, "id")).reversed());
                break;
            case "6":
                r.sort(Comparator.comparingDouble((JSONObject g) -> num(g, "goods_price")));
                break;
            default:
                break;
        }
        return r;
    }

    // 分享文案：由商品标题、价格、链接拼出
    private static JSONObject share(JSONObject u, JSONObject g) {
        String title = g.getString("goods_title"), price = g.getString("goods_price");
        String cost = g.getString("goods_cost_price"), now = "1".equals(g.getString("yhq")) ? "券后价" : "现价";
        String code = "￥" + Long.toString(Long.parseLong(g.getString("fnuo_id")) * 31 + Long.parseLong(u.getString("id")), 36) + "￥";
        String url = g.getString("fnuo_url") + "&uid=" + u.getString("id");
        return obj("str1", title + "\n【原价】" + cost + "元\n【" + now + "】" + price + "元",
                "str2", "复制这条信息" + code + "，打开【手机淘宝】即可查看：" + title + "，" + now + price + "元",
                "title1", title,
                "title2", now + "￥" + price + "，原价￥" + cost,
                "goods_img", g.getString("goods_img"),
                "url", url);
    }

    private JSONObject user(String token) {
        for (JSONObject u : list("users")) {
            if (!empty(token) && token.equals(u.getString("token"))) {
                return u;
            }
        }
        return null;
    }

    private JSONObject loggedIn(Map<String, String> p) {
        JSONObject u = user(p.get("token"));
        if (u == null) {
            throw new Refused("请先登录");
        }
        return u;
    }

    private JSONObject find(String key, String value) {
        for (JSONObject g : list("goods")) {
            if (g.getString(key).equals(value)) {
                return g;
            }
        }
        throw new Refused("商品不存在");
    }

    private List<JSONObject> list(String name) {
        return db.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static List<JSONObject> where(List<JSONObject> l, String key, String value) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l) {
            if (Objects.equals(o.getString(key), value)) {
                r.add(o);
            }
        }
        return r;
    }

    private static List<?> page(List<?> l, Map<String, String> p) {
        int num = Integer.parseInt(p.getOrDefault("num", "20"));
        int from = Math.max(0, (Integer.parseInt(p.getOrDefault("p", "1")) - 1) * num);
        return l.subList(Math.min(from, l.size()), Math.min(from + num, l.size()));
    }

    private static JSONObject obj(String... kv) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < kv.length; i += 2) {
            o.put(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static double num(JSONObject o, String key) {
        return Double.parseDouble(o.getString(key));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
