package com.lantelio.jintegra;

/**
 * Decides whether a Java object may be exported to COM clients.
 * Installed once through ObjectExporter.setExportChecker.
 */
public interface ObjectExportChecker
{
   boolean exportAllowed(Object javaObject);
}
