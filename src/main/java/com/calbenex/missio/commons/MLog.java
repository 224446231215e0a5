/*
 * Logging entry points whose bodies are empty, so every call discards its tag, message and
 * throwable.
 */
package com.calbenex.missio.commons;

public class MLog {

    public static void e(String tag, String message) {
    }

    public static void e(String tag, String message, Throwable throwable) {
    }

    public static void d(String tag, String message) {
    }
}
