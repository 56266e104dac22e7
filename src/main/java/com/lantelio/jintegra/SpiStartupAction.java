/*
 * Starts the dispatch layer as a privileged action. It initialises Dispatch, then obtains an
 * executor from Manager using two classes loaded by name and cached in static fields. It checks
 * that an executor came back, applies the configured idle-thread timeout and starts it.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executor;
import com.lantelio.spi.Manager;

import java.security.PrivilegedAction;

class SpiStartupAction implements PrivilegedAction {
    /**
     * Filled on first use in run, so later runs skip Class.forName.
     */
    static Class executorClass;
    static Class threadManagerClass;

    public Object run() {
        try {
            // Runs first; a RuntimeException from it is printed to standard output and rethrown as
            // a new RuntimeException carrying only its message, so the executor is then never set
            // up.
            Dispatch.initialize();
        } catch (RuntimeException re) {
            System.out.println(re);
            throw new RuntimeException(re.getMessage());
        }

        Dispatch.setExecutor((Executor)Manager.get(executorClass == null ?
                (executorClass = loadClass(xorDecode("")))
                :
                executorClass, threadManagerClass == null ?
                (threadManagerClass = loadClass(xorDecode("")))
                :
                threadManagerClass));
        // The cast accepts null, so this check is what stops start-up when Manager.get returns no
        // executor.
        if (Dispatch.getExecutor() == null) {
            throw new RuntimeException(ErrorMessages.NO_SPI_THREAD_MANAGER);
        }

        // The timeout is applied before the executor is started.
        Dispatch.getExecutor().setIdleThreadTimeout(ConfigReader.getTimeoutMillis());
        Dispatch.startExecutor();
        return null;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so run need
     * not declare or catch it.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Same position-keyed XOR scheme as in InterfaceRegistry, with its own five keys.
     */
    private static String xorDecode(String s){
        char[] chars = s.toCharArray();
        for(int i = 0, len = chars.length; i < len; i++){
            switch(i % 5){
                case 0:
                    chars[i] = (char)(chars[i] ^ 79);
                    break;
                case 1:
                    chars[i] = (char)(chars[i] ^ 14);
                    break;
                case 2:
                    chars[i] = (char)(chars[i] ^ 73);
                    break;
                case 3:
                    chars[i] = (char)(chars[i] ^ 124);
                    break;
                default:
                    chars[i] = (char)(chars[i] ^ 21);
                    break;
            }
        }
        return new String(chars);
    }
}
