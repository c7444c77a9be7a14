/*
 * Plain holder for five String values: logo, num, nickname, commission_sum and head_img. Each has
 * a getter and a setter that store and return the value unchanged. Every field starts as null.
 */
package com.obdelio.www.enty;

public class Hero {
    private String logo;
    private String num;
    private String nickname;
    /**
     * commission_sum, like num, is text, so any arithmetic or numeric sorting has to parse it
     * first.
     */
    private String commission_sum;
    private String head_img;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommission_sum() {
        return commission_sum;
    }

    public void setCommission_sum(String commission_sum) {
        this.commission_sum = commission_sum;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
