/*
 * Serializable holder for one banner entry. Callers fill its public fields directly; the only
 * logic is in the two-argument constructor, the sample factory and the path-to-src copy.
 */
package library.bean;

import com.peltebex.schedule.baserooter.bean.ShareData;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public String id;
    public int region_code;
    public String priority;
    public String status;
    public String title;
    public String type;
    public String value;
    public String src;
    public String mini_src;
    public String condition;
    public String target_src;
    public String desc;
    public String created_at;
    public String color;
    public String sort;
    public int is_full_screen;
    public String path;
    public String iphonex_src;
    public int end_time;

    public int src_width;
    public int src_height;

    public int width;
    public int height;

    public ShareData share;

    public int time;

    public int xsrc_width;
    public int xsrc_height;

    public BannerItem() {
    }

    /**
     * Sets only type and value; every other field keeps its Java default of null or 0.
     */
    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Builds a fixed sample with an id, title, type, image address and a 200 by 300 size; the
     * other fields stay at their defaults.
     */
    public static BannerItem createDemo() {
        BannerItem item = new BannerItem();
        item.id = "107";
        item.title = "北极熊banner";
        item.type = "blank";
        item.src = "https://cdn.example/wedding/FlOMKTG0uHJR2J7Be-CXD3CTuEet.jpg-w750";

        item.width = 200;
        item.height = 300;
        return item;
    }

    /**
     * Overwrites src with path, so code that reads src afterwards gets the path value, or null if
     * path is null.
     */
    public void changePathToSrc() {
        src = path;
    }

}
