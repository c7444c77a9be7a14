/*
 * Plain holder for seven String values, each with a getter and a setter that store and return it
 * unchanged. Every field is null until set.
 */
package com.obdelio.www.enty;

public class MyMessage {
    private String id;
    private String type;
    private String img;
    private String title;
    /**
     * time is stored as given, with no date parsing or format check.
     */
    private String time;
    private String detail;
    /**
     * num is text as well, so any counting has to parse it.
     */
    private String num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
