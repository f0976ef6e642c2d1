package com.peltebex.hlpickview;

/**
 * One option of a picker: an id, the name shown on the wheel and the value sent on.
 */
public class CommonData {
    public long id;
    public String name;
    public String value;

    /**
     * No field is checked; a null name makes toString return null.
     */
    public CommonData(long id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The wheel shows an item by its text.
     */
    @Override
    public String toString() {
        return name;
    }
}
