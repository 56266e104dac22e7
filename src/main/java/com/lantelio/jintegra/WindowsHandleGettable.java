package com.lantelio.jintegra;

import java.awt.Canvas;

/**
 * Returns the native window handle of an AWT canvas (native mode).
 */
interface WindowsHandleGettable {

    long getHandleForCanvas(Canvas component);
}
