/*
 * Response wrapper that holds the list of banner entries in its data field.
 */
package library.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class BannerBean extends BaseHaloBean {
     public List<BannerItem> data;
}
