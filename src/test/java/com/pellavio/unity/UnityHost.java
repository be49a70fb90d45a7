/*
 * Starts the app and the bridge under Robolectric, then reads what they emit: standard output is
 * copied into a buffer that unityMessages scans for Unity messages, and logs reads the log lines
 * kept by ShadowLog. Order matters in start: static singletons and held sockets are cleared first,
 * the output tee and the Android ID are set before the activity is built, and queued main-looper
 * work runs before init is called on a new bridge. getField and setField reach fields by
 * reflection for that reset.
 */
package com.pellavio.unity;

import static org.robolectric.Shadows.shadowOf;

import android.net.LocalServerSocket;
import android.os.Looper;
import android.provider.Settings;

import com.lahm.library.VirtualApkCheckUtil;
import com.pellavio.leyo.MainActivity;
import com.vellalia.sdk.QdSdk;
import com.vellalia.sdk.applovin.ApplovinMaxAd;
import com.vellalia.sdk.gp.LeyoGooglePay;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The tests' host: starts the app as Android does and the bridge as the Unity game does, and reads
 * what Unity and the analytics clients receive. Robolectric keeps static state between tests, so
 * the singletons that hold an activity are dropped first, and the previous login is forgotten.
 */
public final class UnityHost {
    public static final String ANDROID_ID = "5e8f16062ea3cd2c";
    /**
     * Captured once, at class load, so later starts tee to the real console rather than to an
     * earlier tee.
     */
    private static final PrintStream console = System.out;
    private static final String UNITY = "UnitySendMessage UGlobalGameObject.OnAndroidMessage: ";
    private static ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public static MainActivity start() throws Exception {
        ApplovinMaxAd.instance = null;
        setField(LeyoGooglePay.class, null, "m_Inst", null);
        // getDeclaredField finds only fields declared on QdSdk itself, so this throws
        // NoSuchFieldException if the field sits on a superclass.
        setField(QdSdk.class, QdSdk.getInstance(), "mLoginUserId", "");
        endPreviousApp();
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // A new buffer per start, so unityMessages sees only output from the current test.
        printed = buffer;
        // Each byte goes both to the buffer and to the console; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                buffer.write(b);
                console.write(b);
            }
        }, true));
        // Set before the activity is built, so any read of the Android ID during setup already
        // sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted before the bridge is initialised.
        idle();
        new UnityActivityDelegate().init();
        return activity;
    }

    /** Closes the sockets that the previous test's app holds, as when its process ended. */
    public static void endPreviousApp() throws Exception {
        // Each value is cast to LocalServerSocket, so any other value type in the map throws
        // ClassCastException.
        Map<?, ?> held = (Map<?, ?>) getField(VirtualApkCheckUtil.class, VirtualApkCheckUtil.getSingleInstance(), "heldSockets");
        for (Object socket : held.values()) {
            ((LocalServerSocket) socket).close();
        }
        // Cleared so that a later call does not close the same sockets again.
        held.clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until Unity has received count messages, 10 s at most. */
    public static List<String> awaitUnityMessages(int count) throws InterruptedException {
        // After 10 s it returns whatever has arrived, which may be fewer than count, so callers
        // must check the size.
        for (long end = System.currentTimeMillis() + 10000; unityMessages().size() < count && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        return unityMessages();
    }

    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Example: the line "UnitySendMessage UGlobalGameObject.OnAndroidMessage: {...}" yields
        // "{...}". Lines without the prefix are dropped.
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith(UNITY)) {
                messages.add(line.substring(UNITY.length()));
            }
        }
        return messages;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message is kept; level and throwable are dropped, in log order.
            messages.add(item.msg);
        }
        return messages;
    }

    public static Object getField(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
