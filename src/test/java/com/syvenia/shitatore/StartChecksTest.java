/*
 * Robolectric tests that both screens check the network and the microphone permission as they
 * start, that failing either shows an alert whose end button closes the screen, and that granting
 * the permission lets the top screen finish its start.
 */
package com.syvenia.shitatore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Both screens check the network and the microphone permission as they start. */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest {

    private static final Class<?>[] SCREENS = {ActivityTop.class, ActivityList.class};

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> screen) {
        return Robolectric.buildActivity((Class<Activity>) screen).setup().get();
    }

    private static void assertEndButtonCloses(Activity activity) {
        // Checks that the positive button shows the end label and that pressing it finishes the
        // screen once the looper runs the click.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.str_btn_name_end), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsAlertThatCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkCheck reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The microphone is granted so only the network check fails.
        Host.grantMicrophone();
        for (Class<?> screen : SCREENS) {
            assertEndButtonCloses(start(screen));
        }
    }

    @Test
    public void microphoneIsRequestedAndRefusalCloses() {
        // Nothing is granted here, so each screen asks for RECORD_AUDIO as it starts.
        for (Class<?> screen : SCREENS) {
            Activity activity = start(screen);
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

            // The refusal is delivered with request code 0.
            activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEndButtonCloses(activity);
        }
    }

    @Test
    public void grantingTheMicrophoneContinuesTheStart() throws Exception {
        // A world record for level 9 is placed first so the fetch has something to return.
        Host.sendRecord(9, 12005);
        ActivityTop top = Robolectric.buildActivity(ActivityTop.class).setup().get();
        // Granting here also installs the tracked executor, so the requests fired by the result
        // below can be awaited.
        Host.grantMicrophone();
        top.onRequestPermissionsResult(0, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.awaitHttp();
        // The third play button becomes enabled once the records have arrived.
        assertTrue("world records fetched", top.findViewById(R.id.btn_top_play3).isEnabled());
    }
}
