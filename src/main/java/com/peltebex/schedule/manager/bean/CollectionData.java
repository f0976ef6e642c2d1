/*
 * Favorite result with its title; is_favorite is a string, not a boolean.
 */
package com.peltebex.schedule.manager.bean;

import java.io.Serializable;

public class CollectionData implements Serializable {
    public String is_favorite;
    public String title;
}
