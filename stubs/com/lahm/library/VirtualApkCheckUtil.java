// Stands in for the EasyProtector library (not served here): checks whether another instance of
// the app runs (multi-instance / virtual app) by claiming a named LocalServerSocket.
package com.lahm.library;

import android.net.LocalServerSocket;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VirtualApkCheckUtil {

    private static final VirtualApkCheckUtil INSTANCE = new VirtualApkCheckUtil();

    // Sockets this process has bound, by name; kept open so the names stay held while the app runs.
    private final Map<String, LocalServerSocket> heldSockets = new HashMap<>();

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /**
     * Returns false when this process holds (or now claims) the socket name, true when binding it
     * fails because another instance already holds it. The callback is unused.
     */
    public synchronized boolean checkByCreateLocalServerSocket(String uniqueMsg, VirtualCheckCallback callback) {
        if (heldSockets.containsKey(uniqueMsg)) {
            return false;
        }
        try {
            heldSockets.put(uniqueMsg, new LocalServerSocket(uniqueMsg));
            return false;
        } catch (IOException e) {
            return true;
        }
    }
}
