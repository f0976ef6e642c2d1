/*
 * One ranking row. position and point are strings, so sorting them as text would put 10 before 9.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class MineRankItem implements Serializable {

    public String position;
    public String name;
    public String point;
    public String avatar;
    public String uuid;
}
