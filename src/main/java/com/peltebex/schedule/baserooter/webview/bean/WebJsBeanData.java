/*
 * Flat set of optional fields for share, page style and payment requests. Every value is a string,
 * so numeric ones such as payment and charge need parsing before use.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import java.io.Serializable;

public class WebJsBeanData implements Serializable {
    public String userName;
    public String path;
    public String desc;
    public String webpageUrl;
    public String image;
    public String backgroundColor;//"#ff0000"
    public String isWhite;
    public String title;
    public String id;
    public String pay_no;
    public String payment;//1支付宝 2微信
    public String charge;//分
    public String pay_info;
    public String content;
    public String link;
    public String logo;
    public String record_id;
}
