package com.lantelio.spi;

/**
 * Where the runtime reads its settings.
 */
public interface PropertySource {
    String getStringProperty(String name);
}
