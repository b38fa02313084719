/*
 * Performs one HTTP request on a background thread and hands the body to the activity's
 * HttpCallback on the UI thread, tagged with the request id. params[0] is the URL, and its last
 * three characters pick the method: php, PHP, cgi or CGI fall through to a POST whose body is the
 * remaining params joined with &, and anything else is a GET. A caught failure or a non-200 status
 * yields an empty string instead of an exception.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class HttpTask extends AsyncTask<String, Void, String> {
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private int requestId;

    HttpTask(Activity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    @SuppressLint("NewApi")
    protected String doInBackground(String... params) {
        String response = "";
        String url = "";
        try {
            url = params[0]; // URL
            DebugLog.info("URL:" + url);

            String ext = url.substring(url.length() - 3);
            // The case must match exactly, so an extension such as Php is sent as GET.
            if (ext.equals("php") || ext.equals("PHP") || ext.equals("cgi") || ext.equals("CGI")) {
                DebugLog.info("HTTP POST");
            } else {
                DebugLog.info("HTTP GET");
                HttpGet httpGet = new HttpGet(url);
                HttpClient client = new DefaultHttpClient();
                httpGet.setHeader("Connection", "Keep-Alive");
                HttpResponse res = client.execute(httpGet);
                int status = res.getStatusLine().getStatusCode();

                // A non-200 reply returns the empty string without reading the entity.
                if (status != HttpURLConnection.HTTP_OK) {
                    return response;
                }
                response = EntityUtils.toString(res.getEntity(), "UTF-8");
                // replaceAll treats the argument as a regex matching only U+0020, so "a b" becomes
                // "ab".
                response = response.replaceAll(" ", ""); // 全角スペースも消さないように注意

                return response;
            }
        } catch (ClientProtocolException cpe) {
            // Only GET failures reach these handlers, and returning here skips the POST block.
            cpe.printStackTrace();
            return response;
        } catch (IOException ex) {
            ex.printStackTrace();
            return response;
        }
        // Reached only for the POST extensions, because the GET branch returns or throws on every
        // path.
        try {
            // URLクラスからHttpURLConnectionのインスタンス作成
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST"); // POST通信
            con.setInstanceFollowRedirects(false); // 自動リダイレクトさせない
            con.setDoOutput(true); // リクエストのボディ送信を許可
            // Read timeout 10 s, connect timeout 20 s, both given in milliseconds.
            con.setReadTimeout(10000);
            con.setConnectTimeout(20000);
            con.connect();

            int i;
            StringBuilder sb = new StringBuilder();

            // request BODYに書き込み
            OutputStream os = con.getOutputStream();
            // params[1..] form the body: ("u", "a=1", "b=2") gives a=1&b=2. Values are written as
            // given, not URL-encoded.
            for (i = 1; i < params.length; i++) {
                sb.append(params[i]);
                if (i + 1 != params.length) sb.append("&");
            }
            DebugLog.info("POST DATA : " + sb);
            os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.close();

            final int responseCode = con.getResponseCode();
            final String responseMessage = con.getResponseMessage();
            sb = new StringBuilder();
            String dataStr;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                dataStr = "HTTP_OK";
                InputStream stream = con.getInputStream();
                // InputStreamReader uses the platform default charset here, unlike the UTF-8 used
                // for the GET body.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line terminators, so a multi-line reply is joined with no
                    // separators.
                    sb.append(line);
                }
                DebugLog.info("OUTPUT : " + sb.toString());
                response = sb.toString();
            } else {
                dataStr = "status=" + responseCode;
            }
            DebugLog.info("RESULT : " + dataStr);
            DebugLog.info("RESPONSE MESSAGE:" + responseMessage);
        } catch (Exception e) {
            // Returns whatever response holds, which stays empty unless the whole body was read.
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Runs on the UI thread; the activity must implement HttpCallback or this cast throws
     * ClassCastException.
     */
    @Override
    protected void onPostExecute(String result) {
        ((HttpRequests.HttpCallback) activity).onResult(this.requestId, result);
    }
}
