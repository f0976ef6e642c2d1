/*
 * Carries the website, type, url and title of a scanned code as one serializable record, with the
 * same fields as QrCodeItem.
 */
package com.peltebex.schedule.baserooter.login.bean;

import java.io.Serializable;

/**
 * 扫描二维码bean
 */

public class QrCodeBean implements Serializable {
    public String website;
    public String type;
    public String url;
    public String title;
}
