/*
 * Runs Executable tasks on ExecutorThread workers in three modes. Tasks without a key go to
 * unbounded one-shot threads. Keyed tasks go either to one dedicated thread per key, when keyed
 * threads are configured, or to a shared pool capped at maxThreads. Repeating tasks each get their
 * own thread. Workers report back through releaseThread, which moves them from active to idle, and
 * removeThread, which drops them from the bookkeeping. The instance monitor guards the lists and
 * maps: acquireSharedThread waits on it while the pool is full, and releaseThread's notify wakes
 * it.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.CallerCredentials;
import com.lantelio.spi.Executable;
import com.lantelio.spi.Executor;

import java.util.Hashtable;
import java.util.Vector;

public class ExecutorImpl  implements Executor{

  /**
   * Read once at construction; executeOnce uses it to choose between one thread per key and the
   * shared pool.
   */
  private boolean keyedThreads = ConfigReader.useKeyedThreads();
  // Maps keys to threads and back
  private java.util.Hashtable threadsByKey = new Hashtable();
  /**
   * Also written by setCurrentThreadContext, so one map serves both keyed-thread lookup and
   * per-thread context.
   */
  private java.util.Hashtable keysByThread = new Hashtable();

  /**
   * The size of the active list is compared against maxThreads to cap the shared pool; idle
   * threads are kept for reuse.
   */
  private java.util.Vector activeSharedThreads = new Vector();
  private java.util.Vector idleSharedThreads = new Vector();
  private java.util.Vector activeOneShotThreads = new Vector();
  private java.util.Vector idleOneShotThreads = new Vector();

  private int keyedThreadCount = 0;
  /**
   * Passed to each thread at construction, so changing it later affects only threads created
   * afterwards.
   */
  private long idleThreadTimeout = 0;
  private int maxThreads = ConfigReader.getPoolSize();
  private long threadSequence = 0;

  /**
   * The thread's daemon field selects which bookkeeping to clear. In keyed mode the key is looked
   * up through keysByThread, and a thread with no entry there returns early, leaving threadsByKey
   * untouched.
   */
  synchronized void removeThread(ExecutorThread t) {
    if (t.daemon) {
      if (keyedThreads) {
        Object k = keysByThread.remove(t);
        if (k == null) return;
        threadsByKey.remove(k);
      } else {
        activeSharedThreads.removeElement(t);
        idleSharedThreads.removeElement(t);
      }
    } else {
      activeOneShotThreads.removeElement(t);
      idleOneShotThreads.removeElement(t);
    }
  }

  /**
   * Only a thread still in an active list is moved to idle, so a thread already removed is not
   * re-added. Keyed threads are in neither active list, so this has no effect on them.
   */
  void releaseThread(ExecutorThread t) {
    if (t.daemon) {
      synchronized (this) {
        if (activeSharedThreads.removeElement(t)) {
          idleSharedThreads.addElement(t);
          // Wakes one caller blocked in acquireSharedThread now that a slot is free.
          notify();
        }
      }
    } else {
      synchronized (this) {
        if (activeOneShotThreads.removeElement(t)) {
          idleOneShotThreads.addElement(t);
        }
      }
    }
  }

  /**
   * Loops until fewer than maxThreads shared threads are active; wait releases the monitor so
   * releaseThread can run. After the loop ats holds the idle count. For example, with maxThreads 4
   * and 4 active the caller waits; after one release there are 3 active and 1 idle, and that idle
   * thread is reused.
   */
  private synchronized ExecutorThread acquireSharedThread() {
    int ats;
    for (; ;) {
      ats = activeSharedThreads.size();
      if (ats == maxThreads) {
        try {
          wait();
        } catch(InterruptedException e) {
          // carry on and check again
        };
      } else {
        ats = idleSharedThreads.size();
        break;
      };
    };
    ExecutorThread t = null;
    if (ats != 0) {
      t = (ExecutorThread) idleSharedThreads.firstElement();
      idleSharedThreads.removeElementAt(0);
    } else {
      t = new ExecutorThread(idleThreadTimeout,this,true);
      t.setDaemon(true);
      // The sequence number grows only when a new thread is created, not when an idle one is
      // reused.
      t.setName(decodeString("") + threadSequence++);
    };
    activeSharedThreads.addElement(t);
    return t;
  }

  /**
   * One-shot threads have no cap: it reuses the oldest idle one or creates another.
   */
  private synchronized ExecutorThread acquireOneShotThread() {
    ExecutorThread t = null;
    if (idleOneShotThreads.size() != 0) {
      t = (ExecutorThread) idleOneShotThreads.firstElement();
      idleOneShotThreads.removeElementAt(0);
    } else {
      t = new ExecutorThread(idleThreadTimeout,this,false);
      t.setDaemon(true);
      t.setName(decodeString(""));
    };
    activeOneShotThreads.addElement(t);
    return t;
  }

  /**
   * Returns false only when keyed mode already has maxThreads keys in use. In every other path the
   * task is handed to a thread and true is returned.
   */
  public boolean executeOnce (Executable t,Object key, CallerCredentials cc) {
    if (key == null) {
      ExecutorThread xThread = acquireOneShotThread();
      xThread.enqueue(t,cc);
      // The task is queued before start, and a reused idle thread is already running, hence the
      // isAlive check.
      if (!xThread.isAlive()) xThread.start();
      return true;
    } else {
      ExecutorThread thread = null;
      if (keyedThreads) {
        // Lookup and creation share one lock, so two callers with the same new key end up on the
        // same thread.
        synchronized(this) {
          thread = (ExecutorThread) threadsByKey.get(key);
          if (thread == null) {
            // Caps the number of distinct live keys: with maxThreads 2 and keys A and B mapped, a
            // task for key C is refused.
            if (threadsByKey.size() < maxThreads) {
              thread = new ExecutorThread(idleThreadTimeout,this,true);
              thread.setDaemon(true);
              thread.setName(decodeString("") + keyedThreadCount++);
              thread.start();
              threadsByKey.put(key,thread);
              keysByThread.put(thread,key);
            } else {
              return false;
            }
          };
        }
        thread.addTask(t,cc);
      } else {
        thread = acquireSharedThread();
        if (thread != null) {
          thread.addTask(t,cc);
          if (!thread.isAlive()) thread.start();
        } else {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * On a keyed worker this returns the thread's own key, because keysByThread maps worker threads
   * to their keys.
   */
  public Object getCurrentThreadContext() {
    return keysByThread.get(Thread.currentThread());
  }

  public void setCurrentThreadContext(Object o) {
    keysByThread.put(Thread.currentThread(),o);
  }

  public void clearCurrentThreadContext() {
    keysByThread.remove(Thread.currentThread());
  }

  /**
   * Each call creates a fresh thread, built with false as its third argument, that is never added
   * to any pool list; its name ends with the task's string form.
   */
  public void executeRepeatedly (Executable task,long interval) {

    ExecutorThread thread = new ExecutorThread(idleThreadTimeout,this,false);
    thread.setDaemon(true);
    thread.setName(decodeString("") + task);
    thread.enqueueRepeating(task,interval,null);
    thread.start();

  }

  /**
   * Only asks the key's thread to stop; neither map is changed here.
   */
  public void releaseThreadContext(Object key) {
    ExecutorThread t = (ExecutorThread) threadsByKey.get(key);
    if (t != null) t.requestStop();
  }

  /**
   * Probes by starting a throwaway daemon thread; any Throwable raised doing so reports threading
   * as unavailable.
   */
  public boolean isThreadingAvailable() {
    try {
      Thread t = new Thread(decodeString(""));
      t.setDaemon(true);
      t.start();
    } catch(Throwable tt) {
      return false;
    }
    return true;
  }

  public void setIdleThreadTimeout(long millis) {
    this.idleThreadTimeout = millis;
  }
  /**
   * XORs each character with one of five keys chosen by its index mod 5; applying it twice returns
   * the input.
   */
  private static String decodeString(String encodedString) {
    char[] chars = encodedString.toCharArray();
    int len = chars.length;
    for (int i = 0; i < len; ++i) {
      int key;
      switch (i % 5) {
        case 0: key = 84; break;
        case 1: key = 64; break;
        case 2: key = 106; break;
        case 3: key = 37; break;
        default: key = 68; break;
      }
      chars[i] ^= key;
    }
    return new String(chars);
  }
}
