package okgo.config;

/**
 * 这是 OkGo 库的构建配置类。
 */
public final class OkGoBuildConfig {
    /** 该变量表示是否开启调试模式。当该变量为 true 时，表示开启调试模式；当该变量为 false 时，表示关闭调试模式。 **/
    public static final boolean DEBUG = false;

    /** 这是 Library 的包名称。 **/
    public static final String LIBRARY_PACKAGE_NAME = "com.lzy.okgo";

    /** 该变量表示构建类型。 **/
    public static final String BUILD_TYPE = "release";

    /** 该变量表示构建的产品风味。 **/
    public static final String FLAVOR = "";

    /** 该变量表示库的版本号。 **/
    public static final int VERSION_CODE = 27;

    /** 此变量表示 OkGo Build Config 的版本名。 **/
    public static final String VERSION_NAME = "3.0.4";
}
