/*
 * Checks the broadcasts that close screens, and the close-and-log-in that follows an expired
 * session. The first test opens about, home and log-in screens, sends three actions in turn, and
 * checks after each which screens finish. The second test drains the started Intents, sends two
 * requests and expects exactly one log-in screen to open.
 */
package library.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.core.AppConfig;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.timepage.AboutUsActivity;
import com.peltebex.schedule.timepage.HomePageActivity;

import org.junit.Test;

import testsupport.AppTest;

public class ActivitiesManagerBroadcasterTest extends AppTest {

    @Test
    public void eachActionFinishesTheScreensItNames() {
        login(STAFF_PHONE);
        AboutUsActivity about = start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).get();
        HomePageActivity home = start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        // The named screen is the one that finishes here, while home and log-in stay open.
        ActivitiesManagerBroadcaster.getInstance().sendCloseExcept(app, AboutUsActivity.class.getName());
        // Each broadcast gets a short settle so it is delivered before its screens are checked.
        settle(50);
        assertTrue(about.isFinishing());
        assertFalse(home.isFinishing() || login.isFinishing());
        // Back home finishes the log-in screen and keeps home.
        ActivitiesManagerBroadcaster.getInstance().sendBackHome(app);
        settle(50);
        assertTrue(login.isFinishing());
        assertFalse(home.isFinishing());
        ActivitiesManagerBroadcaster.getInstance().sendCloseAll(app);
        settle(50);
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredSessionClosesAllButLogInAndOpensIt() {
        AboutUsActivity about = start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).get();
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        // Drains the Intents recorded so far, so the check below sees only what the two answers
        // start.
        while (nextStarted() != null) {
        }
        // No login call comes first in this test. The same request is sent twice to check that the
        // log-in screen opens only once.
        request(2001, AppConfig.scheduleOrderTypesUrl, BaseHaloBean.class, null);
        request(2001, AppConfig.scheduleOrderTypesUrl, BaseHaloBean.class, null);
        settle(200);
        assertTrue(about.isFinishing());
        assertFalse(login.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull("two expired answers open one log-in screen", nextStarted());
    }
}
