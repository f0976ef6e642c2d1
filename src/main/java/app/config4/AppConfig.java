/*
 * Holds compile-time constants for the debug switch, application id and build type.
 */
package app.config4;

public final class AppConfig {
    /**
     *     // 调试信息开关
     */
    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.peltebex.hllink";
    public static final String BUILD_TYPE = "release";
}
