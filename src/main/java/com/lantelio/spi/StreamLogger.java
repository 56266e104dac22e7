package com.lantelio.spi;

import java.io.PrintStream;

/**
 * Writes the log lines to the stream it was last given; the level
 * filtering is done by the caller.
 */
public class StreamLogger implements Logger {
    private PrintStream out;

    public synchronized void suggestOutput(PrintStream out) {
        if (this.out != null && this.out != out && this.out != System.err && this.out != System.out) {
            this.out.close();
        }
        this.out = out;
    }

    public synchronized void println(int level, String message) {
        if (out != null) {
            out.println(message);
        }
    }

    public synchronized void flush() {
        if (out != null) {
            out.flush();
        }
    }
}
