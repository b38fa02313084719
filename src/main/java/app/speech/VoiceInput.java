/*
 * Wraps an Android SpeechRecognizer whose events go to a SpeechListener that reports back to the
 * context itself. startListening builds a free-form recognition intent and starts the recognizer.
 * If release() destroyed the recognizer, startListening recreates it, so the object can be reused.
 */
package app.speech;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.Locale;

public class VoiceInput {
    Context context;
    SpeechRecognizer recognizer = null;
    RecognitionListener listener;

    private int language = 0;

    public VoiceInput(Context context) {
        // The context must implement SpeechResultCallback, otherwise this cast throws
        // ClassCastException.
        SpeechListener listener = new SpeechListener((SpeechListener.SpeechResultCallback) context);
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(listener);
        this.listener = listener;
        this.context = context;
    }

    public void startListening(int num_results) {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.context.getPackageName());
        // Caps how many candidate strings the result list may hold.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, num_results);

        Locale default_locale = Locale.JAPAN;
        // 0 selects ja_JP and 1 selects en; any other value keeps the ja_JP default.
        switch (language) {
            case 0:
                default_locale = Locale.JAPAN;
                break;
            case 1:
                default_locale = Locale.ENGLISH;
        }
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, default_locale.toString());
        // The recreated recognizer gets the original listener, so its timing and silence state
        // carry over.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(this.context);
            recognizer.setRecognitionListener(this.listener);
        }
        recognizer.startListening(intent);
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }
}
