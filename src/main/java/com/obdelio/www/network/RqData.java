/*
 * Holds one request's URL, form and header maps, method code and id.
 */
package com.obdelio.www.network;

import java.util.Map;

//请求数据
class RqData {

    public String url;
    public Map postdata;//post提交的数据
    public Map headdata;
    public int method;
    public int id;
}
