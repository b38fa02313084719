/*
 * Counts down once per second on a java.util.Timer and reports to a CountdownListener on the
 * Looper thread behind its Handler. Each timer task only posts a Runnable. That Runnable checks
 * state, schedules the next task and calls the listener, passing the constructor's start value as
 * the id.
 */
package app.speech;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer extends Timer {
    public interface CountdownListener {
        void onTick(int id, int remain);
        void onComplete(int id);
    }
    private CountdownListener callback;
    private int startValue;
    private int delay = 0;
    private int remaining = 0;
    private int state = -1;
    /**
     * Built when the object is constructed, so construct it on a thread that has a Looper, such as
     * the main thread.
     */
    private Handler handler = new Handler();
    Runnable tickRunnable;

    public CountdownTimer(CountdownListener callback, int start) {
        this.callback = callback;
        this.startValue = start;
    }

    private void notifyTick(CountdownListener listener, int id, int remain) {
        listener.onTick(id, remain);
    }

    private void notifyComplete(CountdownListener listener, int id) {
        listener.onComplete(id);
    }

    /**
     * The argument sets the tick count: start(3) reports remain 3, 2, 1 and 0 one second apart,
     * with the first at once.
     */
    public void start(int delay) {
        state = 1;
        remaining = delay;
        schedule(new CountdownTask(), 0);
    }

    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            tickRunnable = new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case 0:
                            schedule(new CountdownTask(), delay * 1000);
                            notifyComplete(callback, startValue);
                            break;
                        case 1:
                            // Tested before the decrement, so the tick that reports 0 schedules
                            // nothing more.
                            if (remaining != 0) {
                                schedule(new CountdownTask(), 1000);
                            }
                            notifyTick(callback, startValue, remaining);
                            remaining -= 1;
                            break;
                    }
                }
            };
            handler.post(tickRunnable);
        }
    }
}
