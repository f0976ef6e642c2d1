package com.peltebex.schedule.zxing.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

/** Answer to a QR log-in confirmation: data.status 2 logged in, 0 expired or cancelled. */
public class QrLoginBean extends BaseHaloBean {
    public QrData data;

    public static class QrData implements Serializable {
        /**
         * This is text, not a number, so compare with "2" and "0".
         */
        public String status;
    }
}
