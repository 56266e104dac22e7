package sun.awt;

/**
 * Stand-in for the old JDK's AWT drawing-surface information, gone from
 * current JDKs: lets WindowsHandleFetcher compile.
 */
public interface DrawingSurfaceInfo {

    int lock();

    void unlock();

    Object getSurface();
}
