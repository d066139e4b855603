package com.weldazo;

import android.os.Looper;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts and stops the stub server (stubs/server/StubServer.java) for the tests and the start, and
 * lets the main looper run until a condition holds.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Starts the stub server unless it already listens; it is stopped when the JVM ends. */
    public static synchronized void up() throws Exception {
        if (listening()) {
            return;
        }
        final Process process = new ProcessBuilder("java", "stubs/server/StubServer.java",
                System.getProperty("stub.keystore"), System.getProperty("stub.password"))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/stub-server.log"))
                .start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                process.destroy();
            }
        }));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("stub server did not start, see target/stub-server.log");
            }
            Thread.sleep(100);
        }
    }

    /** Stops the stub server processes this JVM started, so that the app finds no server. */
    public static synchronized void down() throws Exception {
        ProcessHandle.current().descendants()
                .filter(p -> p.info().commandLine().orElse("").contains("StubServer.java"))
                .forEach(ProcessHandle::destroy);
        long end = System.currentTimeMillis() + 10000;
        while (listening() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper, advancing its clock, until the condition holds (at most 15 s). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
