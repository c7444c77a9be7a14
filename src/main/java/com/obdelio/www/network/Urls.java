/*
 * Holds server endpoint addresses as string constants, each built by appending query parameters
 * (mod, act, ctrl and sometimes an id or name) to the DIS base. ROOT adds the act=api prefix so
 * most lowercase entries only name their ctrl value, and ImageROOT does the same for mod=wap
 * pages. Several values end with an open parameter such as fnuo_id=, gid= or name= and are only
 * complete once a value is appended.
 */
package com.obdelio.www.network;

public class Urls {

    /**
     * Base for nearly every constant below; the trailing slash lets each suffix start straight
     * with the query string. It and its final derivatives are compile-time constants, so code
     * reading them gets the text copied in when compiled, and changing it means recompiling those
     * readers.
     */
    public static final String DIS = "https://www.shop-api.example/";
    /**
     * Ends at ctrl=, so ROOT + "login" yields DIS + "?act=api&ctrl=login"; every ROOT-based entry
     * below is formed this way.
     */
    public static final String ROOT = DIS + "?act=api&ctrl=";
    public static final String AGENTCENTER = DIS + "?mod=new_share&act=agency&ctrl=dl_list";//申请代理中心信息
    public static final String AGENTORDER = DIS + "?mod=new_share&act=agency&ctrl=dl_order";//成为代理订单信购买填写信息
    public static final String APPLICATIONAGENT = DIS + "?mod=new_share&act=agency&ctrl=index";//申请代理详情
    public static final String BILLS = DIS + "?mod=gh&act=ghdy&ctrl=szDetail";//收支详情账单
    /**
     * Written out from DIS but equal to ROOT + "getShopCates", as are FINDORDER, HOMEGETTUWEN,
     * HOMEPIC and POPHOMEGOODS; they stay equal only while their text matches ROOT's prefix.
     */
    public static final String BRANDCLASSIFY = DIS+"?act=api&ctrl=getShopCates";//品牌分类
    public static final String BUYAGENT = DIS + "?mod=appapi&act=dg_payment&ctrl=payment_dl";//购买代理
    public static final String BUYVIP = DIS + "?mod=appapi&act=dg_payment&ctrl=vipRecharge";//vip开通订单
    /**
     * Carries mod and act but no ctrl parameter, unlike most entries; JINGPINTUIJIAN, SHARECONTNE
     * and USERICO have the same shape.
     */
    public static final String CREATESHARE = DIS + "?mod=appapi&act=goods_fenxiang";//创建晒单分享
    public static final String FINDORDER = DIS+"?act=api&ctrl=reorder";//返链
    public static final String GETPARTNERAPPLICATION = DIS + "?mod=appapi&act=appHhr&ctrl=index";//合伙人申请页面
    public static final String GOODSDETAIL = DIS + "?mod=appapi&act=yhq_goods&ctrl=goodsdetail";//商品详情
    public static final String GOODSDETIALSSS = DIS+"?mod=mlt&act=xrfl&ctrl=tburl";
    public static final String GOODSLIST = DIS + "?mod=appapi&act=yhq_goods&ctrl=yhq_goodslist";//获取商品列表
    public static final String HAIBAO = DIS + "?mod=new_share&act=agency&ctrl=ssAnnual";//海报
    public static final String HECHENGTGIMG = DIS + "?mod=appapi&act=appHhr&ctrl=ercode";//合伙人二维码
    public static final String HERO = DIS + "?mod=appapi&act=appHhr&ctrl=yqFriend";//邀请好友
    public static final String HightQuanGuangGao = DIS+"?mod=appapi&act=dg_new_jk&ctrl=ggw";//高权益滚动图
    public static final String HIGHTQUANIMG = DIS + "?mod=appapi&act=dg_new_jk&ctrl=tuwen";//高拥权益图文说明
    public static final String HOMEGETTUWEN = DIS+"?act=api&ctrl=gettuwen";//首页图文
    /**
     * Same value as invitate below (ROOT + "getpic"), so both names reach one endpoint.
     */
    public static final String HOMEPIC = DIS+"?act=api&ctrl=getpic";
    public static final String INVITEFRENDS = DIS+"?mod=mlt&act=xrfl&ctrl=yqFriend";
    public static final String INVITENAMETIME = DIS+"?mod=mlt&act=xrfl&ctrl=yqdt";
    public static final String JINGPINTUIJIAN = DIS + "?mod=appapi&act=tj_goods";//精品推荐
    public static final String LIMITGOODS = DIS + "?mod=appapi&act=dgmiaosha&ctrl=getgoods";//秒杀商品获取
    public static final String LIMITTITLE = DIS + "?mod=appapi&act=dgmiaosha&ctrl=index";//秒杀时间段轮播
    public static final String MainBottomImage = DIS + "?mod=appapi&act=dg_new_jk&ctrl=foot";//底部图文列表
    public static final String MEFANS = DIS + "?mod=appapi&act=appHhr&ctrl=myFan";//粉丝
    public static final String METEAM = DIS + "?mod=appapi&act=appHhr&ctrl=myHhr";//我的团队
    public static final String METGORDER = DIS + "?mod=appapi&act=appHhr&ctrl=myOrder";//订单
    public static final String PARTNERCENTER = DIS + "?mod=appapi&act=appHhr&ctrl=hhrIndex";//合伙人中心
    public static final String PARTNERCLASSIFY = DIS + "?mod=appapi&act=appHhr&ctrl=getCate";//合伙人选品分类
    public static final String PARTNERGOODS = DIS + "?mod=appapi&act=appHhr&ctrl=getGoods";//合伙人选品列表
    /**
     * Not built on DIS: a complete address on another host with its query already fixed, so edits
     * to DIS do not affect it.
     */
    public static final String PCNETURL = "https://buyertrade.taobao.com/trade/itemlist/list_bought_items.htm?spm=875.7931836/B.a2226mz.8.TwK3Pc&t=20110530";//pc订单
    public static final String PCORODER = DIS + "?mod=appapi&act=jsorder&ctrl=html";//pc订单同步跳转
    public static final String POPHOMEGOODS = DIS+"?act=api&ctrl=getkuang";
    public static final String RULE = DIS+"?mod=wap&act=help&ctrl=fenxiao";
    public static final String SCFLSTUDY = DIS+"?mod=wap&act=shouTu&ctrl=scjc";
    public static final String SENDORDER = DIS + "?mod=appapi&act=tborder&ctrl=recordA";//开通商品利润
    public static final String SENDPARTNERAPPLICATION = DIS + "?mod=appapi&act=appHhr&ctrl=sqhhr";//申请合伙人
    /**
     * The name value is already percent-encoded, so it is concatenated as it stands; encoding it
     * again would turn each % into %25.
     */
    public static final String SETAGREEMENT = DIS + "?mod=wap&act=shouTu&name=%E7%94%A8%E6%88%B7%E6%B3%A8%E5%86%8C%E5%8D%8F%E8%AE%AE";//协议
    public static final String SHARECONTNE = DIS + "?mod=appapi&act=fenxiang";//分享内容
    public static final String SHOPRETURNCLASSIFY = DIS + "?mod=appapi&act=dg_new_jk&ctrl=cate";//进入页面分类加载
    public static final String STATEMENTINCOME = DIS + "?mod=appapi&act=appHhr&ctrl=dl_list";//结算收益
    public static final String STORELIST = DIS + "?mod=wk&act=dg_shop&ctrl=shopList";//店铺列表
    public static final String TBFLSTUDY = DIS+"?mod=wap&act=help&ctrl=course";
    /**
     * The query stops at fnuo_id=, so a caller appends the id to get a usable address; read alone,
     * that parameter is empty.
     */
    public static final String TBJS = DIS + "?act=gototaobao&ctrl=js&fnuo_id=";//淘宝解析
    public static final String TEAMTGORDER = DIS + "?mod=appapi&act=appHhr&ctrl=myteamOrder";//团队订单
    public static final String TSREDSET = DIS+"?mod=mlt&act=qhb&ctrl=hbtx";
    public static final String USEHELP = DIS+"?mod=wap&act=help&ctrl=usehelp";
    public static final String USERICO = DIS + "?mod=appapi&act=dg_userico";//vip中心头像信息
    public static final String VIP = DIS + "?mod=appapi&act=dg_vip&ctrl=upgrade";//vip如何升级
    /**
     * Like TBJS, ends at gid= and needs an id appended; it has no ctrl parameter.
     */
    public static final String WAILIANURL = DIS + "?act=gototaobao&gid=";//外链地址
    /**
     * Same text as DIS but a separate literal, so editing DIS does not change it; no constant in
     * this class is built from it.
     */
    public static final String WK_DIS = "https://www.shop-api.example/";

    /**
     * Not final, so not a compile-time constant: the three constants built from it are computed
     * during class initialization from this starting value, and later assignments to ImageROOT
     * leave them unchanged.
     */
    public static String ImageROOT = DIS + "?mod=wap&act=";
    public static final String add_foot = ROOT + "addfootmark";//添加足迹
    public static final String add_like = ROOT + "addmylike";//添加喜欢的宝贝
    public static final String advertise = ROOT + "getstartpic";//广告页图片
    public static final String app_url = ROOT + "is_app";//更新链接
    public static final String area = ROOT + "getDistrict";//获取区
    public static final String banner = ROOT + "getSlides";//轮播图
    public static final String basesetting = DIS + "?mod=appapi&act=appset&ctrl=getset";//获取基本设置信息
    public static final String bind_order = ROOT + "bindfourOrder";//绑定订单
    public static final String brand = ROOT + "getDp";
    public static final String check_code = ROOT + "checkcode";//检测验证码
    public static final String city = ROOT + "getCity";//获取城市
    public static final String classify = ROOT + "getCates";//获取分类
    public static final String classify_two = DIS + "?mod=appapi&act=dg_new_jk&ctrl=two_cate";//二级分类
    public static final String delete_like = ROOT + "deletemylike";//删除喜欢的宝贝
    /**
     * The dis_ entries use act=fxapi instead of ROOT's act=api, so each is written out from DIS.
     */
    public static final String dis_center = DIS + "?act=fxapi&ctrl=fxzx";//分销中心
    public static final String dis_commission = DIS + "?act=fxapi&ctrl=yjly";//累计佣金
    public static final String dis_income = DIS + "?act=fxapi&ctrl=sytj";//收益统计
    public static final String dis_money = DIS + "?act=fxapi&ctrl=wdyj";//我的佣金
    public static final String dis_order = DIS + "?act=fxapi&ctrl=order";//分销订单
    public static final String dis_qr = DIS + "?act=fxapi&ctrl=qrcode";//二维码
    public static final String dis_team = DIS + "?act=fxapi&ctrl=qdcy";//渠道成员
    public static final String feedback = ROOT + "setideasBox";//意见反馈
    public static final String get_code = ROOT + "getcode";//获取手机号验证码
    public static final String get_order = ROOT + "getOrder";//获取订单信息
    public static final String goods = ROOT + "getgoods";//获取商品数据
    public static final String helper = ROOT + "gethelper";//帮助文档
    public static final String his_baby = ROOT + "getfootmark";//获取用户访问足迹
    public static final String home_grid = ROOT + "getIcon";//首页九宫格
    public static final String hot_search = ROOT + "getkeyword";//搜索
    public static final String info = ROOT + "getUserInfo";//	获取用户信息
    public static final String integration = ROOT + "getIntegral";//获取用户积分
    public static final String invited_count = ROOT + "InvitationAward";//获取邀请的人数
    /**
     * Equal to HOMEPIC; both resolve to the getpic action.
     */
    public static final String invitate = ROOT + "getpic";//分享海报
    public static final String login = ROOT + "login";//登录
    public static final String my_favorite = ROOT + "getmylike";//喜欢的宝贝
    public static final String my_invaite = ROOT + "getFirendOrder";//邀请的好友
    public static final String province = ROOT + "getProvince";//获取省
    public static final String register = ROOT + "register";//	注册
    public static final String reset_pass = ROOT + "forgetPwd";//重置密码
    public static final String second_classsify = ROOT + "getCatesChild";//获取子分类
    public static final String send_order = ROOT + "updateOrder";//	淘宝订单编号提交
    public static final String shake = ROOT + "shake";//摇一摇
    public static final String shakehis = ROOT + "shakerecord";//摇一摇记录
    public static final String shakemessage = ROOT + "shakemessage";//摇一摇规则
    public static final String share_title = ROOT + "getShareInfo";//分享页面信息获取
    public static final String taobao_return = ROOT + "gettaobaoUrl";//获取淘宝返链
    public static final String three_login = ROOT + "threelogin";//第三方登录
    public static final String top3 = ROOT + "getExtendtopthree";//邀请新人排名
    public static final String updateuser = ROOT + "updateUser";//修改用户信息
    public static final String version = ROOT + "checkversion";//检测新版本
    public static final String vip_level = ROOT + "getUserLevel";//获取vip
    /**
     * A full literal on the base host rather than DIS plus a suffix, so it does not follow edits
     * to DIS.
     */
    public static final String web_view_url = "https://www.shop-api.example/?mod=base&act=ordermessage&ctrl=getOrderMsg";//跳转链接
    public static final String mall = ROOT + "getmallalliance";//商品商城专属链接
    public static final String mallclassify = ROOT + "getmallalliancecates";//	商城品牌分类
    public static final String message = ROOT + "getMsg";//消息列表
    public static final String message_detail = ROOT + "getMsgDetail";//消息详情
    //搜索商品
    public static final String search_goods = "https://www.shop-api.example/?act=atbapi&ctrl=getgoods";//获取商品数据
    /**
     * Evaluates to DIS + "?mod=wap&act=other&ctrl=invfriends1&name=" and needs a name appended;
     * share_url holds the identical string.
     */
    public static final String shake_url = ImageROOT + "other&ctrl=invfriends1&name=";
    public static final String share_url = ImageROOT + "other&ctrl=invfriends1&name=";
    /**
     * Built from ImageROOT like the two above, giving DIS + "?mod=wap&act=help&ctrl=course", the
     * same query as TBFLSTUDY.
     */
    public static final String webfanli = ImageROOT + "help&ctrl=course";
}
