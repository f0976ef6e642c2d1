/*
 * Holds build-time constants: debug logging is off, plus the library package name and the build
 * type string.
 */
package app.calendar;

public final class CalendarConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.haibin.calendarview";
    public static final String BUILD_TYPE = "release";
}
