package sdk.ui.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the chat library's native screens: reads the intent, shows the white or the black
 * layout (header type 0 is white) with the page title in the action bar, then lets the screen
 * find its views, fill them and set its click listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getHeaderType();

    public abstract String getPageTitle();

    public abstract int getWhiteLayoutId();

    public abstract int getBlackLayoutId();

    public abstract void readIntentExtras();

    public abstract void initViews();

    public abstract void updateView();

    public abstract void setClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the layout is chosen, so getHeaderType may depend on them.
        readIntentExtras();
        // Any header type other than 0 selects the black layout.
        setContentView(getHeaderType() == 0 ? getWhiteLayoutId() : getBlackLayoutId());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow is shown only when the theme provides an action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getPageTitle());
        // Order matters: views are found before they are filled, and filled before their listeners
        // are set.
        initViews();
        updateView();
        setClickListener();
    }
}
