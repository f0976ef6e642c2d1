// Stand-in for a type of Huawei's APMS SDK (its shrunk name onm, not served by any registry): the
// app only names it in a report helper that reports nothing.
package com.huawei.agconnect.apms;

public class onm {
}
