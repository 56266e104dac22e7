package com.lantelio.spi;

/**
 * A task run by the {@link Executor}.
 */
public interface Executable {
    void execute();
}
