package app.splash;

/** What the splash screen does once the presenter has decided where the app goes. */
public interface SplashCallback {
    /**
     * start() calls exactly one of these, once per call.
     */
    void onEnterHome();

    void onEnterLogin();
}
