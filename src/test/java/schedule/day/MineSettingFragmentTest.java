/*
 * Tests the settings tab, which is the last page of home for both phones. openSettings starts
 * home, moves to that page and returns its fragment, and confirm presses the positive button of
 * the latest alert. One test checks the shown name, phone, version and cache size, then clears the
 * cache and opens about. The other logs out and follows the quick log-in screen on to
 * LoginActivity.
 */
package schedule.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.core.LoginSession;
import app.core.UserInfoCache;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.baserooter.login.LoginQuickAliActivity;
import com.peltebex.schedule.timepage.AboutUsActivity;
import com.peltebex.schedule.timepage.HomePageActivity;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import files.CacheUtils;
import testsupport.AppTest;

public class MineSettingFragmentTest extends AppTest {

    HomePageActivity home;

    MineSettingFragment openSettings() {
        home = start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
        // Settings is the last tab for either role, so the index comes from the fragment count: 3
        // for staff's four tabs, 4 for the admin's five.
        home.viewPager.setCurrentItem(home.fragments.size() - 1);
        settle(300);
        return (MineSettingFragment) home.fragments.get(home.fragments.size() - 1);
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    @Test
    public void showsTheUserAndVersionClearsTheCacheAndOpensAbout() throws Exception {
        login(STAFF_PHONE);
        // A 40 000-byte file in the cache dir keeps the size above zero, so clearing visibly
        // changes the label.
        Files.write(app.getCacheDir().toPath().resolve("page.html"), new byte[40000]);
        // The size is read before the fragment opens, because the label is compared with it
        // unchanged.
        String before = CacheUtils.getCacheSize(app);
        MineSettingFragment mine = openSettings();
        assertEquals(UserInfoCache.getUserInfo(app).name, mine.nicknameText.getText().toString());
        assertEquals(STAFF_PHONE, mine.phoneText.getText().toString());
        assertEquals("v1.0.0", mine.versionText.getText().toString());
        assertEquals(before, mine.clearCacheText.getText().toString());
        mine.clearCacheLayout.performClick();
        confirm();
        assertNotEquals(before, mine.clearCacheText.getText().toString());
        // After clearing, the label equals a fresh reading of the size, not a fixed text.
        assertEquals(CacheUtils.getCacheSize(app), mine.clearCacheText.getText().toString());
        mine.aboutUsLayout.performClick();
        assertEquals(AboutUsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void loggingOutClearsTheSessionAndOpensLogIn() {
        login(ADMIN_PHONE);
        openSettings().logoutText.performClick();
        confirm();
        assertFalse(LoginSession.isLoggedIn());
        assertNull(UserInfoCache.getUserInfo(app));
        assertTrue(home.isFinishing());
        Intent quick = nextStarted();
        assertEquals(LoginQuickAliActivity.class.getName(), quick.getComponent().getClassName());
        // Building the quick log-in screen makes it start LoginActivity in turn.
        Robolectric.buildActivity(LoginQuickAliActivity.class, quick).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
