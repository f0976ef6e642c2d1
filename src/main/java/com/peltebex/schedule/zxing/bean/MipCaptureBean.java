package com.peltebex.schedule.zxing.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/** Answer to a scanned QR log-in code: the log-in token it stands for and its status. */
public class MipCaptureBean extends BaseHaloBean {
    public String lg_token;
    public String status;
}
