// Test-host shadow (Robolectric cannot bind a LocalServerSocket), registered for every Robolectric run through src/test/resources/robolectric.properties.
package com.pellavio.unity;

import android.net.LocalServerSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps bound socket names in a static set, so binding the same name twice fails the way a real
 * abstract socket would.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    private static final Set<String> boundNames = new HashSet<>();

    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        synchronized (boundNames) {
            // add returns false for a name that is already held, which raises the IOException; the
            // name is kept only when the bind succeeds.
            if (!boundNames.add(name)) {
                throw new IOException("Address already in use");
            }
        }
        this.name = name;
    }

    @Implementation
    protected void close() {
        // The null name makes a repeated close do nothing.
        if (name != null) {
            synchronized (boundNames) {
                boundNames.remove(name);
            }
            name = null;
        }
    }

    @Resetter
    public static void reset() {
        synchronized (boundNames) {
            boundNames.clear();
        }
    }
}
