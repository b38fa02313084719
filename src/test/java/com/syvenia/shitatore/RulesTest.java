/*
 * Robolectric tests pinning the rules the screens build on: the answer check, typed preference
 * storage, the countdown, how HTTP requests choose POST or GET, and how seconds are formatted. The
 * request test runs a local HTTP server, so the real request path runs through Host's tracked
 * threads.
 */
package com.syvenia.shitatore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.speech.CountdownTimer;
import app.speech.HttpRequests;
import app.speech.PrefsStore;
import app.speech.TimeFormat;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static boolean judged(int mode, int index, String... recognized) {
        // Wraps the candidates in a mutable list, the form containsAnswer takes.
        return TongueTwisterData.containsAnswer(mode, index, new ArrayList<>(Arrays.asList(recognized)));
    }

    @Test
    public void answerCheckAppliesReplacementRules() {
        assertTrue("kanji turned to kana", judged(0, 0, "生麦生米生卵"));
        assertTrue("kana as it is, full-width spaces dropped", judged(0, 0, "なまむぎ　なまごめ　なまたまご"));
        assertTrue("a regular expression rule", judged(1, 1, "坊主が屏風に上手に坊主の絵を書いた"));
        assertTrue("any candidate may match", judged(2, 1, "赤いパジャマ", "赤パジャマ青パジャマ黄パジャマ"));
        assertFalse(judged(0, 0, "なまむぎなまごめなまたまもの"));
        // With no candidates nothing can match.
        assertFalse("no candidates", judged(0, 0));
    }

    @Test
    public void preferencesKeepTypesAndDefaults() {
        PrefsStore prefs = new PrefsStore(Robolectric.buildActivity(Activity.class).get());
        // Absent keys give back the default passed in.
        assertEquals(7, prefs.getInt("I", 7));
        assertEquals(8L, prefs.getLong("L", 8L));
        assertNull(prefs.getDate("D", null));

        prefs.putInt("I", 3);
        // A value above the int range, so a narrowed long would show.
        prefs.putLong("L", 12_345_678_901L);
        Date date = new Date(1_700_000_000_000L);
        prefs.putDate("D", date);
        assertEquals(3, prefs.getInt("I", 7));
        assertEquals(12_345_678_901L, prefs.getLong("L", 8L));
        assertEquals(date, prefs.getDate("D", null));

        // A text value under a date key cannot be read as a date, so the default comes back.
        prefs.putString("D", "not a date");
        assertNull(prefs.getDate("D", null));
    }

    @Test
    public void countdownTicksOncePerSecondDownToZero() {
        List<Integer> ticks = new ArrayList<>();
        new CountdownTimer(new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int id, int remain) {
                ticks.add(remain);
            }

            @Override
            public void onComplete(int id) {
            }
        }, 0).start(3);
        // The first tick, 3, comes at once and the next a second later, so 1.5 s yields 3 and 2.
        Host.runFor(1500);
        assertEquals(Arrays.asList(3, 2), ticks);
        Host.runFor(2500);
        // By about 4 s the ticks 1 and 0 have followed.
        assertEquals(Arrays.asList(3, 2, 1, 0), ticks);
    }

    @Test
    public void requestsGoByPostForScriptsElseByGet() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records method and body of each request in arrival order; the list is thread safe
            // because the server handles requests on its own thread.
            seen.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "5=1234".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The top screen gives an activity to receive onResult, with its own start requests
            // settled.
            ActivityTop top = Host.startTop();
            // A .php path with arguments goes by POST, with the arguments joined by ampersands.
            HttpRequests.execute2(top, 0, base + "/save.php", "a=1", "b=2");
            Host.awaitHttp();
            assertEquals("POST a=1&b=2", seen.get(0));
            // The reply 5=1234 ends up as 1234 under WR_5.
            assertEquals("the answer reached onResult", "1234", new PrefsStore(top).getString("WR_5", ""));

            // A .Php path with its query in the URL and no arguments goes by GET with an empty
            // body.
            HttpRequests.execute2(top, 0, base + "/save.Php?a=1");
            Host.awaitHttp();
            assertEquals("GET ", seen.get(1));
        } finally {
            // Stops at once, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void secondsKeepThreeDigitsOfMilliseconds() {
        // Milliseconds keep three digits, so 12005 keeps its leading zero, and 0 prints as a dash.
        assertEquals("12.005", TimeFormat.formatSeconds(12005));
        assertEquals("12.345", TimeFormat.formatSeconds(12345));
        assertEquals("-", TimeFormat.formatSeconds(0));
    }
}
