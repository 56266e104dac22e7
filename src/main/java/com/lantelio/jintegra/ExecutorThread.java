/*
 * Worker thread that runs queued Executable tasks one at a time, keeping a parallel queue of
 * caller credentials that is installed around each run. When its queue is empty it hands itself
 * back to the owner through releaseThread and waits up to idleTimeout. If nothing arrives in that
 * time, the loop ends and the thread removes itself from the owner. Once a repeat interval is set,
 * each task is queued again after it runs, followed by a sleep.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;

import java.util.Vector;

class ExecutorThread extends Thread {

    /**
     * Evaluated once, when the class loads; a null group makes the Thread constructor use the
     * creating thread's group.
     */
    private static ThreadGroup mainThreadGroup =
            ConfigReader.hasMainThreadGroupOption() ? getMainThreadGroup() : null;
    private Vector pendingExecutables = new Vector();
    private Vector pendingCredentials = new Vector();
    boolean daemon = false;
    private boolean stopped = false;
    private long idleTimeout;
    /**
     * A value of -1 means tasks run once. Any other value applies to every task this thread runs
     * afterwards, not only to the one passed to enqueueRepeating.
     */
    long repeatInterval = -1;
    ExecutorImpl owner;

    ExecutorThread(long idleTimeout, ExecutorImpl owner, boolean daemon) {
        super(mainThreadGroup, "");
        this.idleTimeout = idleTimeout;
        this.owner = owner;
        this.daemon = daemon;
    }

    /**
     * notify wakes a takeNext that is blocked in wait, so the stop takes effect without waiting
     * for idleTimeout.
     */
    synchronized void requestStop() {
        stopped = true;
        notify();
    }

    synchronized void enqueue(Executable exe, CallerCredentials ctx) {
        addTask(exe, ctx);
    }

    synchronized void enqueueRepeating(Executable exe, long interval, CallerCredentials ctx) {
        addTask(exe, ctx);
        repeatInterval = interval;
    }

    synchronized void addTask(Executable exe, CallerCredentials ctx) {
        pendingExecutables.addElement(exe);
        // a placeholder keeps both queues aligned when there are no credentials
        pendingCredentials.addElement(ctx == null ? new Object() : ctx);
        notify();
    }

    /**
     * Results come back through one-element arrays. If the wait ends by timeout with the queue
     * still empty, exe[0] stays null, and run treats that as the signal to exit.
     */
    private synchronized void takeNext(Executable[] exe, CallerCredentials[] creds) throws InterruptedException {
        if (pendingExecutables.size() == 0 && !stopped) { //nothing to do
            owner.releaseThread(this);
            wait(idleTimeout);
        }
        if (stopped) {
            return;
        }
        if (pendingExecutables.size() != 0) {
            exe[0] = (Executable) pendingExecutables.firstElement();
            Object cred = pendingCredentials.firstElement();
            // The placeholder added by addTask is turned back into null here.
            creds[0] = cred instanceof CallerCredentials ? (CallerCredentials) cred : null;
            pendingExecutables.removeElementAt(0);
            pendingCredentials.removeElementAt(0);
        }
    }

    public void run() {
        try {
                // A static no-argument method is called by reflection, and every Throwable is
                // ignored so the task loop starts regardless.
                Class.forName(decodeText("")).getMethod(
                decodeText("")).invoke(null);
        } catch (Throwable ignored) {
        }
        try {
            while (true) {
                if (stopped) {
                    break;
                }

                Executable[] exe = new Executable[]{
                            null};
                CallerCredentials[] creds = new CallerCredentials[]{
                            null};

                takeNext(exe, creds);

                if (stopped) {
                    break;
                }
                // A null task means the idle wait timed out with no work, so the thread exits and
                // its finally block removes it from the owner.
                if (exe[0] == null) {
                    break;
                }
                try {
                    // run the task with the caller's credentials
                    AuthInfo.setCallerCredentials(creds[0]);

                    exe[0].execute();
                } catch (Throwable t) {
                    Log.logError(ErrorMessages.translate(ErrorMessages.EXECUTOR_UNEXPECTED_ERROR, t, exe[0]));
                    Log.printStackTrace(t);
                } finally {
                    // Clearing here, even when the task threw, keeps one task's credentials from
                    // leaking into the next.
                    AuthInfo.setCallerCredentials((CallerCredentials) null);
                } // finally

                if (stopped) {
                    break;
                }
                if (repeatInterval != -1) {
                    // The same task and credentials go to the back of the queue. An interrupt
                    // during this sleep, or during wait, ends the loop through the catch.
                    addTask(exe[0], creds[0]);
                    Thread.sleep(repeatInterval);
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            // Runs for every way out of the loop (stop, idle timeout or interrupt), so the owner
            // never keeps a thread that has finished.
            owner.removeThread(this);
        }
    }


    /**
     * Walks up from the current thread's group until a group's name equals the decoded target. If
     * no group matches, the top-level group is returned.
     */
    public static ThreadGroup getMainThreadGroup() {

        ThreadGroup tg = Thread.currentThread().getThreadGroup();

        if (!tg.getName().equals(decodeText(""))) {
            while (tg.getParent() != null) {
                tg = tg.getParent();
                if (tg.getName().equals(decodeText(""))) {
                    break;
                }
            }
        }
        return tg;
    }

    /**
     * Each character is XORed with a key that cycles through five values by index mod 5.
     */
    private static String decodeText(String text) {
        char[] chars = text.toCharArray();
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            chars[i] ^= i % 5 == 0 ? 111 : (i % 5 == 1 ? 96 : (i % 5 == 2 ? 98 : (i % 5 == 3 ? 123 : 69)));
        }
        return new String(chars);
    }
}
