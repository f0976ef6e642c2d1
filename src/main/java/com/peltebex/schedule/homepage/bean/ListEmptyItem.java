/*
 * Serializable value holder for a blank list block, carrying a color string and a height.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;

/**
 * 空白块
 */

public class ListEmptyItem implements Serializable {
    public int height = 0;
    public String color;

    public ListEmptyItem(String color, int height) {
        this.color = color;
        this.height = height;
    }
}
