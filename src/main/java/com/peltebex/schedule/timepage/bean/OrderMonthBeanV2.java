/*
 * Response wrapper for the month order view that can also be passed in an Android Parcel. Only
 * data is parcelled: writeToParcel writes it as one Serializable value, and the Parcel
 * constructor, which CREATOR calls, and readFromParcel read it back the same way.
 */
package com.peltebex.schedule.timepage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OrderMonthBeanV2 extends BaseHaloBean implements Parcelable {
    public OrderMonthDataV2 data;

    public OrderMonthBeanV2(Parcel source) {
        // The whole graph under data must be Serializable; a non-serializable field in any nested
        // item makes writeSerializable throw at runtime.
        this.data = (OrderMonthDataV2) source.readSerializable();
    }

    public OrderMonthBeanV2() {
    }

    public static final Creator<OrderMonthBeanV2> CREATOR = new Creator<OrderMonthBeanV2>() {
        @Override
        public OrderMonthBeanV2 createFromParcel(Parcel source) {
            return new OrderMonthBeanV2(source);
        }

        @Override
        public OrderMonthBeanV2[] newArray(int size) {
            return new OrderMonthBeanV2[size];
        }
    };

    public void readFromParcel(Parcel parcel) {
        data = (OrderMonthDataV2) parcel.readSerializable();
    }

    @Override
    public int describeContents() {

        // Zero declares no file descriptors in the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(data);
    }
}
