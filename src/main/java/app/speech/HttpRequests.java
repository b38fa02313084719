/*
 * Starts an HttpTask for a request id; the activity must implement HttpCallback, because the task
 * casts it to deliver the response.
 */
package app.speech;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

public class HttpRequests {
    @TargetApi (Build.VERSION_CODES.CUPCAKE)
    public static void execute2(Activity activity, int request_id, String... params) {
        HttpTask task = new HttpTask(activity, request_id);
        task.execute(params);
    }

    public interface HttpCallback {
        void onResult(int request_id, String response);
    }
}
