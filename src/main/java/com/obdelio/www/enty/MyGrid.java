/*
 * Holds one menu entry with name, img, type and url. MeFragment builds these from the reply's menu
 * array with fastjson, which matches JSON keys to these property names.
 */
package com.obdelio.www.enty;

public class MyGrid {
    private String name;
    private String img;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
