package com.lantelio.jintegra;

/**
 * Lets an application map a Throwable raised by Java code called from COM to
 * the <code>AutomationException</code> that is returned to the COM caller.
 * Installed with {@link AutomationException#setExceptionInterceptor}.
 */
public interface ExceptionInterceptor {

    /**
     * Maps a Throwable to an AutomationException.
     *
     * @param t The Throwable (an InvocationTargetException has already been unwrapped).
     * @return The AutomationException to return, or <code>null</code> to use the default mapping.
     */
    AutomationException handleException(Throwable t);
}
