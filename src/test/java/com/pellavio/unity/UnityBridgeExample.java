package com.pellavio.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drabelia.unity.SDKUtil;
import com.pellavio.leyo.MainActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: plays the Unity game's part on Robolectric. It starts MainActivity as Android does
 * (MyApplication first, on a device whose Android ID is set), creates the bridge and calls init()
 * as the game does (UnityHost.start), then makes one call
 * per line of the call file given with -Dcalls=FILE (default: example-calls.txt beside this file):
 * "Method|arg|..." calls that static of UnityActivityDelegate, "SDKUtil.Method|..." a static of
 * SDKUtil, "activity.Method" a method of the running MainActivity, all with String arguments.
 * Each call and its return value are printed; the main looper runs and background work is waited
 * for before the next line. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = UnityHost.start();
        String calls = System.getProperty("calls", "src/test/java/com/pellavio/unity/example-calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split("\\|", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            String name = parts[0];
            Class<?> type = UnityActivityDelegate.class;
            Object target = null;
            if (name.startsWith("SDKUtil.")) {
                type = SDKUtil.class;
            } else if (name.startsWith("activity.")) {
                type = MainActivity.class;
                target = activity;
            }
            name = name.substring(name.indexOf('.') + 1);
            Class<?>[] params = new Class<?>[args.length];
            Arrays.fill(params, String.class);
            Method method = type.getMethod(name, params);
            System.out.println("> call " + line.trim());
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            Object result = method.invoke(target, (Object[]) args);
            System.out.println("> return " + (method.getReturnType() == void.class ? "(void)" : result));
            settle(before);
        }
    }

    /** Runs the main looper until the threads started since before are idle (15 s at most). */
    private static void settle(Set<Thread> before) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        boolean busy;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                busy |= !before.contains(thread) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
            }
        } while (busy && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
