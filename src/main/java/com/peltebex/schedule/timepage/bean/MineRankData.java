/*
 * Ranking payload: the user's own score as text plus the ranked entries.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class MineRankData implements Serializable {
    public String score;
    public List<MineRankItem> list;
}
