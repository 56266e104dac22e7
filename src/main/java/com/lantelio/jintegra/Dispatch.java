package com.lantelio.jintegra;

import com.lantelio.spi.Executor;

/**
 * The runtime's static switches and its executor.
 */
public class Dispatch {
    static boolean debug = false;
    static boolean controlFlag = false;
    static boolean helpers = false;
    static boolean flowFlag = false;
    static boolean traceMode = false;
    static boolean terminated = false;
    static String description;

    private static Executor executor;

    static void initialize() {
    }

    static Executor getExecutor() {
        return executor;
    }

    static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    static void startExecutor() {
    }

    static boolean isNativeMode() {
        return false;
    }

    static boolean isBatchingEnabled() {
        return false;
    }

    static boolean isSchedulerEnabled() {
        return false;
    }

    static boolean isFeatureAvailable(boolean nativeFeature) {
        return !nativeFeature || isNativeMode();
    }
}
