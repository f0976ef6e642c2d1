package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hlupgrade.R;
import com.peltebex.schedule.timepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schedule.day.MineSettingFragment;
import testsupport.AppTest;

public class UpgradeManagerTest extends AppTest {

    /**
     * With fromSettings, taps the version row of the last fragment in home.fragments and waits 800
     * ms. Returns the latest dialog shown, or null if there is none.
     */
    Dialog check(boolean fromSettings) {
        HomePageActivity home = start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
        if (fromSettings) {
            ((MineSettingFragment) home.fragments.get(home.fragments.size() - 1)).updateVersionLayout.performClick();
            settle(800);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionShowsTheDialogAndConfirmOpensTheDownload() {
        login(STAFF_PHONE);
        // The third argument is 0 here. The forced test passes 1, and with it the left button is
        // gone.
        server.publishVersion("21", "1.1.0", 0, "https://download.example/app.apk");
        Dialog dialog = check(false);
        assertTrue(dialog.isShowing());
        assertEquals("1.1.0", ((TextView) dialog.findViewById(R.id.tv_upgrade_version_name)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_left).getVisibility());
        // The right button confirms; the activity it starts must view the download link.
        dialog.findViewById(R.id.tv_right).performClick();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example/app.apk", download.getDataString());
    }

    @Test
    public void aForcedVersionHasNoCancelButton() {
        login(STAFF_PHONE);
        server.publishVersion("21", "1.0.1", 1, "https://download.example/app.apk");
        Dialog dialog = check(true);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_left).getVisibility());
        // Back leaves a forced dialog open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noNewerVersionSaysUpToDateFromSettingsOnly() {
        login(STAFF_PHONE);
        // With no version published, starting home shows no dialog and no toast. Only the check
        // from settings shows the up-to-date toast.
        assertNull(check(false));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(check(true));
        assertEquals("当前已是最新版本~", ShadowToast.getTextOfLatestToast());
    }
}
