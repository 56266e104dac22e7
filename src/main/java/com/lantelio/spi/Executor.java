/*
 * Runs the runtime's work: one-off tasks with a key and caller credentials, repeating tasks at an
 * interval, and per-thread context that can be read, set, cleared or released by key.
 */
package com.lantelio.spi;

/**
 * Runs the runtime's tasks on its threads.
 */
public interface Executor {
    boolean executeOnce(Executable task, Object key, CallerCredentials credentials);

    void executeRepeatedly(Executable task, long interval);

    Object getCurrentThreadContext();

    void setCurrentThreadContext(Object context);

    void clearCurrentThreadContext();

    void releaseThreadContext(Object key);

    boolean isThreadingAvailable();

    void setIdleThreadTimeout(long millis);
}
