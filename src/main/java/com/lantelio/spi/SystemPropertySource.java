package com.lantelio.spi;

/**
 * Reads the runtime's settings from the Java system properties.
 */
public class SystemPropertySource implements PropertySource {
    public String getStringProperty(String name) {
        return System.getProperty(name);
    }
}
