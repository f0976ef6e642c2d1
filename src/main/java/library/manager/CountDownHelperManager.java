/*
 * Keeps the helpers it creates in a list, so a screen can pause, resume or cancel them together.
 * destroy cancels them and drops the list, so the other list methods need initHelpers before they
 * work again.
 */
package library.manager;

import java.util.ArrayList;
import java.util.List;

import app.log.Logger;

public class CountDownHelperManager {

    public List<CountDownHelper> helpers;

    public CountDownHelperManager() {
        initHelpers();
    }

    public void resetAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).cancel();
        }
        // Cancels and then forgets every helper, leaving an empty list ready for createHelper.
        helpers.clear();
    }

    public CountDownHelper createHelper(CountDownHelper.TickListener listener) {
        CountDownHelper countDownHelper = new CountDownHelper(listener);
        helpers.add(countDownHelper);
        return countDownHelper;
    }

    public CountDownHelper getHelper(int index) {
        Logger.l("countdownHelpers", helpers.toString());
        // Returns null past the end instead of throwing. For example, with two helpers, index 2
        // gives null.
        if (index <= helpers.size() - 1) {
            return helpers.get(index);
        } else {
            return null;
        }
    }

    public final void initHelpers() {
        helpers = new ArrayList<>();
        Logger.l("countdownHelpers", "init");
    }

    public void destroy() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).cancel();
        }
        Logger.l("countdownHelpers", "ondestroy");
        helpers = null;
    }

    public void pauseAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).pause();
        }
    }

    public void resumeAll() {
        for (int i = 0; i < helpers.size(); i++) {
            helpers.get(i).resume();
        }
    }


}
