/*
 * Holds a user's identifier, nickname and signature string together as one serializable record.
 */
package com.peltebex.schedule.baserooter.login.bean;

import java.io.Serializable;

/**
 * im用户信息
 */

public class ImBean implements Serializable {
    public String identifier;
    public String identifierNick;
    public String usersig;
}
