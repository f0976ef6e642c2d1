package app.config2;

/**
 * 模拟 BuildConfig 类的静态配置
 */
public final class BuildConfig {
    public static final boolean DEBUG = false; // 对应 release buildType
    public static final String APPLICATION_ID = "com.peltebex.hlupgrade";
    public static final String BUILD_TYPE = "release";
}
