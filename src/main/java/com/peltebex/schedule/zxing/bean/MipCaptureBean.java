package com.peltebex.schedule.zxing.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/** Answer to a scanned QR log-in code: data holds the log-in token it stands for and its status. */
public class MipCaptureBean extends BaseHaloBean {
    /**
     * The same class nests as data. The outer level carries the base response fields.
     */
    public MipCaptureBean data;
    public String lg_token;
    public String status;
}
