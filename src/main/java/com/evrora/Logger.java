/*
 * Logging entry points with empty bodies, so every call does nothing.
 */
package com.evrora;

public class Logger {

    public static void debug(String tag,String msg) {
    }

    public static void info(String tag,String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void error(String tag,String msg) {
    }
}
