package web.ui.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chat library's web screen: reads the intent, shows the white or the black layout
 * (content mode 0 is white), puts the service title in the action bar, then lets the screen bind
 * its listener and attach the chat page.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getContentMode();

    public abstract int getWhiteLayoutId();

    public abstract int getBlackLayoutId();

    public abstract void readIntentExtras();

    public abstract String getServiceTitle();

    public abstract void bindMessageListener();

    public abstract void attachWebView();

    public abstract void onViewReady();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so that getContentMode and getServiceTitle can use what it read.
        readIntentExtras();
        setContentView(getContentMode() == 0 ? getWhiteLayoutId() : getBlackLayoutId());
        // Null when the theme has no action bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // onCreate runs on the main thread, where runOnUiThread runs at once, so the title is set
        // here.
        applyTitle(getServiceTitle());
        bindMessageListener();
        attachWebView();
        // Runs last, once the layout, title, listener and web view are all in place.
        onViewReady();
    }

    /**
     * Sets the screen's title. Chat messages arrive off the main thread, so the change is posted
     * to it.
     */
    public void applyTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(title);
            }
        });
    }
}
