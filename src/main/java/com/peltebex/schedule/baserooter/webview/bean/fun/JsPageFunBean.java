/*
 * Describes page requests from the page: goto_page with a string map of parameters, close_page,
 * get_token_region, and send_event with its own parameter map. The constants list the known keys,
 * with page names prefixed "halo_page_" and the single event name prefixed "halo_event_".
 */
package com.peltebex.schedule.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

//跳转页面和发送事件的类型
public class JsPageFunBean implements Serializable {
    public final static String HALO_PRODUCT_DETAIL = "halo_page_productdetail";//type productdetail 详情
    public final static String HALO_PAGE_VERCARD = "halo_page_vercard";//signupcard 身份认证
    public final static String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";//send_faq_contact 提交问卷的报名资料和期望功能提交给服务器，只返回成功
    public final static String HALO_PAGE_FAQ = "halo_page_faq";//send_open_faq  打开一个问卷页面
    public final static String HALO_PAGE_CHAT = "halo_page_chat";//chat 打开聊天界面
    public final static String HALO_PAGE_LOGIN = "halo_page_login";//login 登录
    public final static String HALO_PAGE_HOTELLIST = "halo_page_hotellist";//company 场馆集合
    public final static String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";//hotel 具体酒店详情

    /**
     * Event key rather than a page key, in line with send_event.
     */
    public final static String HALO_EVENT_COLLECTION_CHANGE = "halo_event_collection_change";//collection_change 收藏和取消收藏
    public String goto_page;
    /**
     * Both maps hold string values only, so numbers and flags arrive as text.
     */
    public Map<String, String> goto_page_params;
    public String close_page;

    public String get_token_region;
    public String send_event;//send_event:传递事件标识
    public Map<String, String> send_event_params;
}
