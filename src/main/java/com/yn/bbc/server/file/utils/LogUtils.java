/*
 * Logs through log4j under a logger named after the class that called into this utility, found by
 * walking the current thread's stack. Each public method first resolves that caller's class name,
 * then forwards the message, the throwable or both at the matching level. The forms that take only
 * a throwable pass an empty message, so the entry carries just the throwable. No state is kept;
 * the logger is looked up again on every call.
 */
package com.yn.bbc.server.file.utils;

import org.apache.log4j.Logger;

public class LogUtils {
    private static String getOuterCallerClassName(){
        String callerClassName = null;
        StackTraceElement[] steArray = Thread.currentThread().getStackTrace();
        String thisClassName = LogUtils.class.getName();
        // The scan starts at index 3 and skips any further LogUtils frames, so the first class
        // outside this utility names the logger even when LogUtils methods call each other.
        for(int i=3;i<steArray.length;i++){
            String className = steArray[i].getClassName();
            if(thisClassName.equals(className)) continue;
            else{ callerClassName = className; break; }
        }

        // When no frame outside LogUtils is found, for example on a stack shorter than four
        // frames, messages are logged under LogUtils's own name.
        return callerClassName==null?thisClassName:callerClassName;
    }
    public static void debug(String msg,Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).debug(msg, t);
    }
    public static void debug(String msg) {
        Logger.getLogger(getOuterCallerClassName()).debug(msg);
    }
    public static void debug(Throwable t) {
        // Passing "" rather than a message makes the stack trace the whole content of the entry;
        // the other throwable-only methods follow the same pattern.
        Logger.getLogger(getOuterCallerClassName()).debug("", t);
    }
    public static void info(String msg,Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).info(msg, t);
    }
    public static void info(String msg) {
        Logger.getLogger(getOuterCallerClassName()).info(msg);
    }
    public static void info(Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).info("", t);
    }
    public static void warn(String msg, Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).warn(msg, t);
    }
    public static void warn(String msg) {
        Logger.getLogger(getOuterCallerClassName()).warn(msg);
    }
    public static void warn(Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).warn("", t);
    }
    public static void error(String msg, Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).error(msg, t);
    }
    public static void error(String msg) {
        Logger.getLogger(getOuterCallerClassName()).error(msg);
    }
    public static void error(Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).error("", t);
    }
    public static void fatal(String msg,Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).fatal(msg, t);
    }
    public static void fatal(String msg) {
        Logger.getLogger(getOuterCallerClassName()).fatal(msg);
    }
    public static void fatal(Throwable t) {
        Logger.getLogger(getOuterCallerClassName()).fatal("", t);
    }
}
