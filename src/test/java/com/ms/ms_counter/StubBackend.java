/*
 * Helpers shared by every test class, tied together by the "backend" system property: start sets
 * it to the child server's base URL, answering points it at a one-answer server for the length of
 * a body, and get reads a page through Utils.api. waitFor and next cover answers that arrive later
 * and activities started by other activities.
 */
package com.ms.ms_counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** Starts stubs/Backend.java once per JVM on 127.0.0.1 and points the "backend" setting at it. */
public class StubBackend {
    public static void start() throws Exception {
        // A set property means the server is already running, so tests share one server and its
        // memory.
        if (System.getProperty("backend") != null) return;
        int port;
        // Binding port 0 picks a free port, which is closed again so the child can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The path is relative, so tests must run from the project root.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Backend.java", "" + port)
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the server's first output line, which it prints once it listens, so no
        // request comes too early; because errors are merged into the output, a failure line also
        // unblocks it.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        System.setProperty("backend", "http://127.0.0.1:" + port + "/API/");
    }

    /** Asks the stand-in for a page directly, as another device would. */
    public static String get(String page) throws Exception {
        return new String(new URL(Utils.api(page)).openStream().readAllBytes());
    }

    /** Runs body with the backend setting pointed at a server that answers every page with answer. */
    public static void answering(String answer, Callable<?> body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length());
            exchange.getResponseBody().write(answer.getBytes());
            exchange.close();
        });
        server.start();
        String backend = System.getProperty("backend");
        System.setProperty("backend", "http://127.0.0.1:" + server.getAddress().getPort() + "/API/");
        try {
            body.call();
        } finally {
            // Restored even when body fails, so later tests use the shared server again.
            System.setProperty("backend", backend);
            server.stop(0);
        }
    }

    /** Runs the main looper until done holds, as Volley answers on it. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms each, about ten seconds in all; the sleep lets network threads
        // post their answers.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Starts the activity that from started last, after checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the intent, so a second call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
