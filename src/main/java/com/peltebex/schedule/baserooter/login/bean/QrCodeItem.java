/*
 * Holds the same four string fields as QrCodeBean (website, type, url and title) in a separate
 * serializable class.
 */
package com.peltebex.schedule.baserooter.login.bean;

import java.io.Serializable;

/**
 * 扫描二维码的信息
 */
public class QrCodeItem implements Serializable {
    public String website;
    public String type;
    public String url;
    public String title;
}
