/*
 * Test helpers that drive Robolectric: grantMicrophone routes every AsyncTask onto its own tracked
 * thread and grants RECORD_AUDIO, and awaitHttp joins those threads and drains the main looper so
 * their results reach the screen. startTop and startList build the screens, tapMicrophone and
 * results feed the speech recognizer shadow, and dialogText and rowText flatten views to text for
 * assertions. runFor and runUntil let real time pass while idling the main looper, which is how
 * the app's timers fire here. grantMicrophone must run before a screen starts a background
 * request, or awaitHttp has no thread to wait on.
 */
package com.syvenia.shitatore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Does the host's part around the app: the user's grant, the clock and the background threads. */
final class Host {

    /** AsyncTask's work, each on a thread of its own that awaitHttp can wait for. */
    private static final List<Thread> BACKGROUND = new ArrayList<>();

    /**
     * Calling this again only installs an equal executor; threads already started stay in
     * BACKGROUND.
     */
    static void grantMicrophone() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Each task runs on a real thread instead of the paused executor, so its network call
            // actually happens.
            Thread thread = new Thread(task);
            BACKGROUND.add(thread);
            thread.start();
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    static ActivityTop startTop() {
        grantMicrophone();
        ActivityController<ActivityTop> top = Robolectric.buildActivity(ActivityTop.class).setup();
        // Waits for the requests the screen fired while starting.
        awaitHttp();
        return top.get();
    }

    static ActivityList startList(int mode) {
        grantMicrophone();
        // The mode goes as an int extra keyed by the activitydata_id_mode string resource.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityList.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.activitydata_id_mode), mode);
        // Unlike startTop, this does not wait for background requests.
        return Robolectric.buildActivity(ActivityList.class, intent).setup().get();
    }

    /** Taps a row's microphone and waits out the 3, 2, 1 countdown until the recognizer listens. */
    static ShadowSpeechRecognizer tapMicrophone(ActivityList list, int row) {
        ListView listView = list.findViewById(R.id.lstvew_list_main);
        // A fresh row view is built for the tap, and its suffix button calls the screen's click
        // listener.
        listView.getAdapter().getView(row, null, listView).findViewById(R.id.row_suffix_button).performClick();
        // Polls for up to 8 s of real time until a recognizer that is not destroyed has been given
        // an intent.
        runUntil(() -> {
            ShadowSpeechRecognizer latest = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            return !latest.isDestroyed() && latest.getLastRecognizerIntent() != null;
        }, 8000);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Reports the recognizer ready, as a device would before results arrive.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        return recognizer;
    }

    static Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        // Each text becomes one candidate, in the given order.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    /** The texts of the dialog on screen, one a line. */
    static String dialogText() {
        // Reads the most recently created dialog, whether or not it is still showing.
        return textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The texts of a list row as the adapter draws it, one a line. */
    static String rowText(ActivityList list, int row) {
        ListView listView = list.findViewById(R.id.lstvew_list_main);
        // Passing null as convertView draws a fresh row from the adapter's current item.
        return textOf(listView.getAdapter().getView(row, null, listView));
    }

    private static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        collectText(view, text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        // Buttons are TextViews, so their labels are included; other leaf views add nothing.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            // Children are visited depth first in layout order, one line per text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Sends a time to the world-record stand-in, as another player's app would. */
    static void sendRecord(int levelId, long millis) throws IOException {
        // Sends the level and the time as query parameters of a GET request.
        URL url = new URL("https://api.service.example/cmn_world_record_low_set.php?game_id=shitatore&level_id=" + levelId + "&world_record=" + millis);
        try (InputStream in = url.openStream()) {
            // Reading the body to its end makes the request complete before this returns.
            in.readAllBytes();
        }
    }

    /** Lets HttpTask's background work finish and its answer reach the activity. */
    static void awaitHttp() {
        for (Thread thread : BACKGROUND) {
            try {
                // Waits at most 20 s per thread; one still running after that is dropped from the
                // list anyway.
                thread.join(20000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        BACKGROUND.clear();
        // Idling afterwards runs the callbacks the threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass while the main looper runs what the app's timers post. */
    static void runFor(long millis) {
        // The condition never holds, so this loops for the full duration.
        runUntil(() -> false, millis);
    }

    static void runUntil(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        // The condition is checked before each sleep, so one already met returns at once without
        // idling; otherwise the looper is idled every 50 ms until it holds or the time is up.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
