/*
 * Plain holder for ten String values, each with a getter and a setter that store and return it
 * unchanged. Nothing is parsed or checked, and every field stays null until its setter runs.
 */
package com.obdelio.www.enty;

public class HisBaby {
    private String fnuo_id;
    private String fnuo_url;
    private String goods_title;
    private String goods_img;
    /**
     * The price is kept as text, so any calculation has to parse it and handle values that are not
     * numbers.
     */
    private String goods_price;
    private String goods_shop;
    /**
     * returnfb and returnbl are also plain text, with no numeric type or range applied here.
     */
    private String returnfb;
    private String returnbl;
    /**
     * starttime and endtime are stored exactly as given. No time format is applied or checked, so
     * comparing them is left to the callers.
     */
    private String starttime;
    private String endtime;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
    }

    public String getFnuo_url() {
        return fnuo_url;
    }

    public void setFnuo_url(String fnuo_url) {
        this.fnuo_url = fnuo_url;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_shop() {
        return goods_shop;
    }

    public void setGoods_shop(String goods_shop) {
        this.goods_shop = goods_shop;
    }

    public String getReturnfb() {
        return returnfb;
    }

    public void setReturnfb(String returnfb) {
        this.returnfb = returnfb;
    }

    public String getReturnbl() {
        return returnbl;
    }

    public void setReturnbl(String returnbl) {
        this.returnbl = returnbl;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
