package sun.awt;

/**
 * Stand-in for the old JDK's AWT drawing-surface interface, gone from current
 * JDKs: lets WindowsHandleFetcher compile. No current peer implements it.
 */
public interface DrawingSurface {

    DrawingSurfaceInfo getDrawingSurfaceInfo();
}
