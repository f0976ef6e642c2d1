/*
 * Holds the order-list filter state for the whole app in static fields, and turns it into request
 * URLs, request parameters, match checks and tab labels. Callers fill the city, venue, service and
 * type lists, and initFilters then builds displayedFilters from the lists that are not empty. It
 * picks a default selection only when none exists. The selected* fields hold the user's choice,
 * and the meaning of selectedCity depends on the selected type. addFilterParams writes that choice
 * into outgoing requests, and matchesFilter checks a returned request's parameters against the
 * same rules, so the two methods must stay in step.
 */
package com.peltebex.schedule.manager;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.timepage.bean.FilterTypeItem;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import app.log.Logger;
import app.util.CollectionUtils;

public class FilterManager {
    /**
     * Top-level filter entries, rebuilt by initFilters; each entry other than "all orders" carries
     * one of the lists below as its children.
     */
    public static List<FilterTypeItem> displayedFilters = new ArrayList<>();
    public static List<FilterTypeItem> cityFilters = new ArrayList<>();
    public static List<FilterTypeItem> venueFilters = new ArrayList<>();
    public static List<FilterTypeItem> serviceFilters = new ArrayList<>();
    public static List<FilterTypeItem> brandFilters = new ArrayList<>();
    public static List<FilterTypeItem> hallFilters = new ArrayList<>();
    public static List<FilterTypeItem> typeFilters = new ArrayList<>();
    /**
     * The chosen top-level entry; its id is one of the TYPE_* constants and decides which branch
     * every other method takes.
     */
    public static FilterTypeItem selectedType;
    /**
     * Holds the chosen child in city, service and order-type modes, so in those modes it carries a
     * city, a brand or an order type.
     */
    public static FilterTypeItem selectedCity;
    /**
     * In venue mode, the hotel id sent as hotel_id; an id of "0" changes both matching and labels.
     */
    public static FilterTypeItem selectedVenue;
    public static FilterTypeItem selectedHall;

    /**
     * Top-level ids stored in FilterTypeItem.id and compared with equals, never by identity.
     */
    public static final String TYPE_CITY = "1";
    public static final String TYPE_VENUE = "2";
    public static final String TYPE_SERVICE = "3";
    public static final String TYPE_ALL = "4";
    public static final String TYPE_ORDER = "5";

    public static String getDefaultUrl() {
        return AppConfig.scheduleAllOrderDayV3Url;
    }

    public static String getMonthUrl() {
        String url = AppConfig.scheduleAllOrderMonthV3Url;
        Logger.log("url -month- " + url);
        return url;
    }

    public static String getYearUrl() {
        String url = AppConfig.scheduleAllOrderYearUrl;
        // isYearMode always returns false, so this method returns the all-orders year URL.
        if (isYearMode()) {
            url = AppConfig.scheduleHotelOrderYearUrl;
        }
        Logger.log("url -year- " + url);
        return url;
    }

    public static String getUrlForType(String type) {
        String url = AppConfig.scheduleOrderV3Url;
        // Only the exact string "service" selects the service URL; any other value, null included,
        // gives the general order URL.
        if ("service".equals(type)) {
            url = AppConfig.scheduleServiceOrderUrl;
        }
        return url;
    }

    public static String getItemId(FilterTypeItem item) {
        // A null item gives "" rather than null, so request parameters get an empty value instead
        // of a missing one.
        if (item == null) return "";
        return item.id;
    }

    public static String getItemTitle(FilterTypeItem item) {
        if (item == null) return "";
        return item.title;
    }

    public static void initFilters() {
        // Clears the list so that calling this method again does not duplicate entries.
        displayedFilters.clear();

        // 全部订单
        displayedFilters.add(new FilterTypeItem(TYPE_ALL, "全部订单", null));

        // 按城市
        if (!CollectionUtils.isEmpty(cityFilters)) {
            // Each group appears only when its list has items; an empty list hides the whole
            // group.
            displayedFilters.add(new FilterTypeItem(TYPE_CITY, "按城市", cityFilters));
        }

        // 按场地
        if (!CollectionUtils.isEmpty(venueFilters)) {
            displayedFilters.add(new FilterTypeItem(TYPE_VENUE, "按场地", venueFilters));
        }

        // 服务订单
        if (!CollectionUtils.isEmpty(serviceFilters)) {
            displayedFilters.add(new FilterTypeItem(TYPE_SERVICE, "服务订单", serviceFilters));
        }

        // 订单类型
        if (!CollectionUtils.isEmpty(typeFilters)) {
            displayedFilters.add(new FilterTypeItem(TYPE_ORDER, "订单类型", typeFilters));
        }

        // 如果还没有选中的筛选项，默认选中全部订单
        if (selectedType == null) {
            // With city items loaded and the other lists empty, displayedFilters is [all orders,
            // by city], and index 0, the all-orders entry, becomes the selection. A selection that
            // already exists is kept even though the list was rebuilt.
            selectedType = displayedFilters.get(0);
            // 设置默认参数
            if (selectedType.id.equals(TYPE_CITY) && !CollectionUtils.isEmpty(selectedType.list)) {
                selectedCity = selectedType.list.get(0);
            }
        }
    }

    public static boolean matchesFilter(BaseHaloBean baseHaloBean) {
        // With no selection, every result is accepted.
        if (selectedType == null) return true;

        if (isVenueMode()) {
            // Reads the parameters the request was sent with, as written by addFilterParams.
            String baseHallId = baseHaloBean.requestParamsEntity.paramsMap.get("hall_id");
            String baseHotelId = baseHaloBean.requestParamsEntity.paramsMap.get("hotel_id");
            // When the hotel id is "0", the hall is ignored and only the selected venue's id must
            // be "0" as well.
            if ("0".equals(baseHotelId)) {
                return baseHotelId != null && selectedVenue != null && baseHotelId.equals(getItemId(selectedVenue));
            }
            // Otherwise both the hall id and the hotel id must equal the current selection.
            return (baseHallId != null && selectedHall != null && baseHallId.equals(getItemId(selectedHall)))
                    && (baseHotelId != null && selectedVenue != null && baseHotelId.equals(getItemId(selectedVenue)));

        } else if (isCity()) {
            // 城市或场地任一匹配即可
            String baseCityValue = baseHaloBean.requestParamsEntity.paramsMap.get(selectedCity.type);
            // Like addFilterParams, the parameter key is the selected item's type field, not a
            // fixed name; a city match is enough.
            if (baseCityValue != null && selectedCity != null && baseCityValue.equals(getItemId(selectedCity))) {
                return true;
            }
            // If the city does not match, a venue match under the venue's own type key is accepted
            // instead.
            String baseVenueValue = selectedVenue == null ? null : baseHaloBean.requestParamsEntity.paramsMap.get(selectedVenue.type);
            return baseVenueValue != null && selectedVenue != null && baseVenueValue.equals(getItemId(selectedVenue));

        } else if (isService()) {
            boolean result;
            // Service mode compares brand_id with the item held in selectedCity.
            String baseCityValue = baseHaloBean.requestParamsEntity.paramsMap.get("brand_id");
            result = baseCityValue != null && selectedCity != null && baseCityValue.equals(getItemId(selectedCity));
            return result;
        } else if (isOrderType()) {
            String typeValue = baseHaloBean.requestParamsEntity.paramsMap.get("type");
            // Order-type mode compares the "type" parameter with the item held in selectedCity.
            return typeValue != null && selectedCity != null && typeValue.equals(getItemId(selectedCity));
        }
        // All-orders mode, and any unknown type, accepts every request.
        return true;
    }

    public static void setExType(List<HomeMonthItem> items) {
        // Service mode marks every item with ex_type 2; venue mode and all other modes give 0.
        if (isVenue()) {
            for (HomeMonthItem item : items) {
                item.ex_type = 0;
            }
        } else if (isService()) {
            for (HomeMonthItem item : items) {
                item.ex_type = 2;
            }
        } else {
            for (HomeMonthItem item : items) {
                item.ex_type = 0;
            }
        }
    }

    public static void addServiceParam(String is_service, HLRequestParamsEntity requestParams) {
        if ("service".equals(is_service)) {
            // Adds is_self=1 only when the flag is exactly "service".
            requestParams.add("is_self", "1");
        }
    }

    public static void addFilterParams(HLRequestParamsEntity requestParams) {
        if (selectedType != null) {
            if (isVenueMode()) {
                // A missing hall, venue or city still adds its key, with an empty value, because
                // getItemId and getItemTitle return "".
                requestParams.add("hall_id", getItemId(selectedHall));
                requestParams.add("hotel_id", getItemId(selectedVenue));
                // area_alias carries the city's title, not its id.
                requestParams.add("area_alias", getItemTitle(selectedCity));
            } else if (isCity()) {
                if (selectedCity != null) {
                    // Each key comes from the item's type field, and a missing city or venue adds
                    // nothing.
                    requestParams.add(selectedCity.type, getItemId(selectedCity));
                }
                if (selectedVenue != null) {
                    requestParams.add(selectedVenue.type, getItemId(selectedVenue));
                }
            } else if (isService()) {
                requestParams.add("brand_id", getItemId(selectedCity));
            } else if (isOrderType()) {
                requestParams.add("type", getItemId(selectedCity));
            }
        }
    }

    /**
     * True in all-orders mode and also in city mode.
     */
    public static boolean isAllFilter() {
        return isCityOrAll();
    }

    public static boolean isCityOrAll() {
        return selectedType != null && (TYPE_ALL.equals(selectedType.id) || TYPE_CITY.equals(selectedType.id));
    }

    public static boolean isCity() {
        return selectedType != null && TYPE_CITY.equals(selectedType.id);
    }

    public static boolean isService() {
        return selectedType != null && TYPE_SERVICE.equals(selectedType.id);
    }

    public static boolean isCityOrService() {
        return isCity() || isService();
    }

    public static boolean isOrderType() {
        return selectedType != null && TYPE_ORDER.equals(selectedType.id);
    }

    public static boolean isVenue() {
        return selectedType != null && TYPE_VENUE.equals(selectedType.id);
    }

    /**
     * Currently the same check as isVenue.
     */
    public static boolean isVenueMode() {
        return isVenue();
    }

    public static boolean isYearMode() {
        return false;
    }

    @SuppressLint("SetTextI18n")
    public static void updateFilterText(TextView mTab1Tv, TextView mTab2Tv) {
        // With no selection the labels are left as they are.
        if (selectedType == null) {
            return;
        }

        if (isVenue()) {
            // In venue mode a commit with no venue (a level without children) shows the city, or
            // the type; otherwise selectedHall must be set, or this throws; a venue id of "0"
            // shows the city instead of the hall.
            if (selectedVenue == null) {
                mTab1Tv.setText(selectedCity == null ? selectedType.title : selectedCity.title);
                mTab2Tv.setText("");
            } else if (!"0".equals(selectedVenue.id)) {
                mTab1Tv.setText(selectedVenue.title + "\n" + selectedHall.title);
                mTab2Tv.setText("");
            } else {
                mTab1Tv.setText(selectedCity.title + "\n" + selectedVenue.title);
                mTab2Tv.setText("");
            }
        } else if (isCityOrService()) {
            // In city and service modes, selectedCity must be set or this line throws.
            mTab1Tv.setText(selectedCity.title);
            if (isCity() && selectedVenue != null) {
                // In city mode a chosen venue is shown under the city on a second line.
                mTab1Tv.setText(selectedCity.title + "\n" + selectedVenue.title);
            }
            mTab2Tv.setText("");
        } else if (isOrderType()) {
            // Order-type mode labels the tab with the chosen type held in selectedCity.
            mTab1Tv.setText(selectedCity.title);
            mTab2Tv.setText("");
        } else if (isAllFilter()) {
            // Only all-orders mode reaches here, since city mode is handled above; the tab shows
            // the type's own title.
            mTab1Tv.setText(selectedType.title);
            mTab2Tv.setText("");
        }
    }
}
