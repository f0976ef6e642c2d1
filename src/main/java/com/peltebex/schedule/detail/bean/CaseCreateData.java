/*
 * Holds only the id of a created case, as a string.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;

/**
 * 创建案例数据
 */

public class CaseCreateData implements Serializable{
    public String id ;
}
