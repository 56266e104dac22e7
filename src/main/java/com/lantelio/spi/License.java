package com.lantelio.spi;

/**
 * The licence check that the runtime looks up through {@link Manager}.
 */
public interface License {
    boolean check(boolean flag, StringBuffer detail, StringBuffer message);
}
