package app.splash;

import app.core.LoginSession;

/** Decides where the app goes after the splash: home for a stored session, else log in. */
public class SplashPresenter {
    public SplashCallback callback;

    public SplashPresenter(SplashCallback callback) {
        this.callback = callback;
    }

    /**
     * After this, start() must not be called, because it calls the callback without a null check.
     */
    public void destroy() {
        callback = null;
    }

    public void start() {
        // Decided at once, on the calling thread, from the stored login session.
        if (LoginSession.isLoggedIn()) {
            callback.onEnterHome();
        } else {
            callback.onEnterLogin();
        }
    }
}
