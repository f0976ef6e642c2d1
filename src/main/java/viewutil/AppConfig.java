/*
 * Fixed build settings: debug flag off, the package name and the release build type.
 */
package viewutil;

/**
 * App的环境配置由此文件指定
 */
public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.example.uikit";
    public static final String BUILD_TYPE = "release";
}
