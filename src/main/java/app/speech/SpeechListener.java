/*
 * Receives speech recognizer events and reports each recognition attempt to a SpeechResultCallback
 * as a list of candidates plus the time it took. onReadyForSpeech records the start time, and
 * onResults records the end time and delivers the candidates. onError and the silence check in
 * onRmsChanged deliver an empty list with an end time of -1 instead, so the reported duration is
 * -1.
 */
package app.speech;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechListener implements RecognitionListener {
    private SpeechResultCallback callback;

    private ArrayList<String> results;
    /**
     * Sentinel: -1 means the silence timer has not started, -2 means speech began and disables it,
     * and any other value is the time of the first level change in ms.
     */
    long rmsStartTime = -1;
    long startTime;
    long endTime;


    SpeechListener(SpeechResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Resets the silence timer so the next attempt starts from -1.
     */
    private void deliverResults(SpeechResultCallback callback) {
        rmsStartTime = -1;

        callback.onSpeechResult(results, getDuration());
    }

    /**
     * For example, ready at 1000 ms and results at 3500 ms give 2500; after an error or a timeout
     * endTime is -1, which gives -1.
     */
    public long getDuration() {
        if (endTime != -1) {
            return endTime - startTime;
        } else {
            return -1;
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        DebugLog.debug();

        // Keeps onRmsChanged from delivering the timeout result until results are delivered.
        rmsStartTime = -2;
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        DebugLog.debug("(2)");
    }

    @Override
    public void onEndOfSpeech() {
        DebugLog.debug("(4)");
    }

    @Override
    public void onError(int error) {
        DebugLog.debug("(5-2)");

        endTime = -1;
        results = new ArrayList<>();

        // Each code is only logged; every error delivers the same empty result.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                DebugLog.debug("ERROR_AUDIO");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                DebugLog.debug("ERROR_CLIENT");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                DebugLog.debug("ERROR_INSUFFICIENT_PERMISSIONS");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                DebugLog.debug("ERROR_NETWORK");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                DebugLog.debug("ERROR_NETWORK_TIMEOUT");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                DebugLog.debug("ERROR_RECOGNIZER_BUSY");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                DebugLog.debug("ERROR_SERVER");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                DebugLog.debug("ERROR_SPEECH_TIMEOUT");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                DebugLog.debug("ERROR_NO_MATCH");
                break;
            default: break;
        }
        deliverResults(this.callback);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        DebugLog.debug("onEvent");
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        DebugLog.debug();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        DebugLog.debug("(1)");

        startTime = System.currentTimeMillis();
    }

    /**
     * 最終結果
     *
     * @param bundle
     */
    @Override
    public void onResults(Bundle bundle) {
        DebugLog.debug("(5-1)");

        endTime = System.currentTimeMillis();

        // 結果を取得
        results = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        // results may be null if the bundle lacks the key; it is passed on unchanged.
        deliverResults(this.callback);
    }

    // Delivers empty results when no speech begins within 5 seconds of the first level change.
    @Override
    public void onRmsChanged(float rmsdB) {
        DebugLog.debug("(3)");

        if (rmsStartTime != -2) {
            if (rmsStartTime == -1) {
                rmsStartTime = System.currentTimeMillis();
            }
            // Because deliverResults resets rmsStartTime to -1, the next level change opens a new
            // window instead of delivering again at once.
            if (System.currentTimeMillis() - rmsStartTime >= 5000) {
                endTime = -1;
                results = new ArrayList<>();
                deliverResults(callback);
            }
        }
    }

    public interface SpeechResultCallback {
        void onSpeechResult(ArrayList<String> results, long duration);
    }
}
