/*
 * Starts the top screen with the microphone granted and its requests settled, then prints each
 * play button's label and whether it is enabled.
 */
package com.syvenia.shitatore;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as a tap on its icon does, and prints the top screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        ActivityTop top = Host.startTop();
        for (int id : new int[]{R.id.btn_top_play1, R.id.btn_top_play2, R.id.btn_top_play3}) {
            Button button = top.findViewById(id);
            // One line per button: the label, then its state in brackets.
            System.out.println(button.getText() + (button.isEnabled() ? " [enabled]" : " [disabled]"));
        }
    }
}
