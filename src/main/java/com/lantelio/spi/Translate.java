package com.lantelio.spi;

/**
 * Translates a message held under a key, given its default text.
 */
public interface Translate {
    String textOf(String key, String defaultText);
}
