// Stands in for the EasyProtector library (not served here): callback type of the emulator check;
// callers only pass null.
package com.lahm.library;

public interface EmulatorCheckCallback {
}
