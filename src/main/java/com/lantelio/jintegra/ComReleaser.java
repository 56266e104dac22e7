package com.lantelio.jintegra;

/**
 * Called when COM clients hold no more references on an exported Java object.
 */
class ComReleaser {
    static void release(Object target) {
        if (target != null) {
            Cleaner.objectUnreferenced(target);
        }
    }
}
