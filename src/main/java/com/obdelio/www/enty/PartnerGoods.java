/*
 * Plain holder for eleven String values, each with a getter and a setter that store and return it
 * unchanged. Every field starts as null.
 */
package com.obdelio.www.enty;

public class PartnerGoods {
    private String fnuo_id;
    private String goods_title;
    private String goods_img;
    /**
     * goods_price, goods_sales, commission, fcommission and yhq are all text, so sums, sorting or
     * comparisons have to parse them first and handle null.
     */
    private String goods_price;
    private String goods_sales;
    /**
     * end_time is kept in whatever form it was set, so expiry checks have to parse it themselves.
     */
    private String end_time;
    private String commission;
    private String fcommission;
    private String yhq;
    private String yhq_span;
    private String shop_id;

    public String getFnuo_id() {
        return fnuo_id;
    }

    public void setFnuo_id(String fnuo_id) {
        this.fnuo_id = fnuo_id;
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

    public String getGoods_sales() {
        return goods_sales;
    }

    public void setGoods_sales(String goods_sales) {
        this.goods_sales = goods_sales;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getFcommission() {
        return fcommission;
    }

    public void setFcommission(String fcommission) {
        this.fcommission = fcommission;
    }

    public String getYhq() {
        return yhq;
    }

    public void setYhq(String yhq) {
        this.yhq = yhq;
    }

    public String getYhq_span() {
        return yhq_span;
    }

    public void setYhq_span(String yhq_span) {
        this.yhq_span = yhq_span;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
