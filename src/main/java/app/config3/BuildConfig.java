package app.config3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.peltebex.haloutil";
  public static final String BUILD_TYPE = "release";
}
