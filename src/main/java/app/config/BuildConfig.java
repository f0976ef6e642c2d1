package app.config;

/**
 * 这是一个 Android 应用程序构建配置类。
 */
public final class BuildConfig {
    /** 该变量表示是否正在调试模式下运行。 **/
    public static final boolean DEBUG = false;

    /** 该变量表示应用程序的 ID 号。 **/
    public static final String APPLICATION_ID = "com.example.app";

    /** 该变量表示应用程序的构建类型。 **/
    public static final String BUILD_TYPE = "release";
}
