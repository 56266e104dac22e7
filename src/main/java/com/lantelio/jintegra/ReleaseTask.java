/*
 * Holds one deferred release for a RemObjectExporter: the object uuid, the object id and a count.
 * When run, it locks a class loaded by name, lowers the exporter's local counts, and then puts the
 * same count into the exporter's batch for a later flush. A static released flag is shared by
 * every task; once RemObjectExporter.releaseAllRefs sets it, later executions do nothing.
 * Exceptions are logged, not rethrown.
 */
package com.lantelio.jintegra;

import com.lantelio.spi.Executable;

class ReleaseTask implements Executable
{
    private Uuid objectUuid = null;
    private long objectId;
    private int refCount;
    private RemObjectExporter exporter;
    /**
     * Static, so one setReleased(true) call turns every later execute on every instance into a
     * no-op.
     */
    static boolean released = false;
    static Class taskClass;

    ReleaseTask(RemObjectExporter exporter, Uuid objectUuid, long objectId, int refCount)
    {
        this.exporter = exporter;
        this.objectUuid = objectUuid;
        this.objectId = objectId;
        this.refCount = refCount;
    }

    static void setReleased(boolean val)
    {
        released = val;
    }

    public void execute()
    {
        try
        {
            // The lock is a Class object shared across the JVM, so tasks from all exporters run
            // this block one at a time. Reading released inside the lock stops a task that enters
            // after the flag is set.
            synchronized (taskClass == null ? taskClass = loadClass(decodeString("")) : taskClass)
            {
                if (released) return;
                // The local counts are lowered first, and the same count is then queued so that
                // flushBatchedRefs sends it to the remote side in one call.
                exporter.releaseRef(objectUuid, objectId, refCount);
                exporter.addBatchedRef(objectUuid, objectId, refCount);
            }
        }
        catch (Exception e)
        {
            // Only Exception is caught; an Error such as the NoClassDefFoundError from loadClass
            // escapes execute.
            Log.logError(ErrorMessages.translate(ErrorMessages.RELEASER_GOT_EXCEPTION, e, objectUuid));
        }
    }

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so the lookup can appear inside the
     * synchronized expression.
     */
    static Class loadClass(String className)
    {
    try
    {
        return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
        throw new NoClassDefFoundError(cnfe.getMessage());
    }
}
    // XOR-decodes an obfuscated string with a five-byte repeating key
    private static String decodeString(String str) {
            char[] chars = str.toCharArray();
            int key = 0;
            int len = chars.length;
            while(key < len) {
            char charAt = chars[key];
            char c = 0;
            // The index mod 5 selects the key character; for example, index 6 uses case 1.
            switch (key % 5) {
                    case 0:
                c = (char)(0x12 + 11);
                break;
                    case 1:
                c = (char)62;
                break;
                    case 2:
                c = (char)('0' + 1);
                break;
                    case 3:
                c = (char)99;
                break;
                    default:
                c = (char)(0x12 + 11);
                break;
            }
            chars[key++] = (char)(charAt ^ c);
            }
            return new String(chars);
        }
}
