/*
 * Runs the Node server script once per JVM and reuses it, only resetting its state when it already
 * answers. call posts JSON to it and parses the JSON reply. until advances Robolectric's main
 * looper in fake time while sleeping in real time, so replies from network threads can arrive.
 * start must run before call or until in each test.
 */
package com.server.ufkayolculuk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server of stubs/server once per test run, calls it directly, and waits for the app. */
final class StandIn {
    /**
     * Fixed local address the server script is expected to listen on.
     */
    static final String URL = "http://127.0.0.1:8095/";

    static synchronized void start() throws Exception {
        // The app's clouds animate without end: frames run only as until() moves the clock.
        ShadowChoreographer.setPaused(true);
        // Already running from an earlier test: only clear its state.
        if (answers()) {
            call("test/reset", new JSONObject());
            return;
        }
        ProcessBuilder pb = new ProcessBuilder("node", "stubs/server/server.js");
        pb.environment().put("START_IN", "-1");
        pb.redirectErrorStream(true).redirectOutput(new File("target/standin.log"));
        Process process = pb.start();
        // Stops the server when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls up to 100 times, 100 ms apart, for about ten seconds.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Any exception, including a refused connection, counts as not yet up.
     */
    private static boolean answers() {
        try {
            call("startpage", new JSONObject());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static JSONObject call(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so a failing call throws instead of
        // returning.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs a user in through the stand-in's REST calls; answers {token, userID, username}. */
    static JSONObject signIn(String mobile, String nick) throws Exception {
        call("mobilecontrol", new JSONObject().put("mobile", mobile).put("deviceID", "d"));
        String sms = call("test/smscode?mobile=" + mobile, new JSONObject()).getString("smscode");
        JSONObject user = new JSONObject(call("smscontrol", new JSONObject().put("smscode", sms)).getString("value"));
        call("rumuz", new JSONObject().put("username", nick).put("pkUser", user.getString("userID")));
        return user.put("username", nick);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms looper time plus 20 ms real sleep; the sleep lets background HTTP
        // threads post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // A last check after time runs out, failing with the message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
