/*
 * Wires each direct AppBarLayout child of a CoordinatorLayout so that every offset change pushes
 * expanded and collapsed flags into the given ScrollStateSink. Before that, it disables the host's
 * controller; any other view type is ignored.
 */
package app.appbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import app.host.CoordinatorHost;
import app.scroll.ScrollStateSink;

public class AppBarHelper {
    public static void configureAppBars(View v, CoordinatorHost host, ScrollStateSink sink) {
        try {
            if (v instanceof CoordinatorLayout) {
                // Runs only for a CoordinatorLayout, so other views leave the controller enabled.
                host.getController().setEnabled(false);
                ViewGroup parent = (ViewGroup) v;
                for (int i = parent.getChildCount()-1; i >= 0; i--) {
                    View ch = parent.getChildAt(i);
                    if (ch instanceof AppBarLayout) {
                        AppBarLayout bar = (AppBarLayout) ch;
                        // Reports whether the bar is fully expanded and whether it is fully collapsed.
                        bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                // The offset is 0 when the bar is expanded and falls to minus the
                                // total scroll range when it is collapsed: with a range of 200,
                                // offset 0 gives (true, false), -200 gives (false, true) and -100
                                // gives (false, false).
                                sink.updateFlags(i >= 0, i + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is printed and swallowed, so callers never see an exception.
            t.printStackTrace();
        }
    }
}
