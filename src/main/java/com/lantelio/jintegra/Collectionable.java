package com.lantelio.jintegra;

import java.util.Enumeration;

/**
 * A handler that exposes a Java collection as a VB collection (Item, Add, Count, Remove, _NewEnum).
 */
public interface Collectionable {
	public Object item(Object item) throws AutomationException;

	public void add(Object item, Object key, Object before, Object after) throws AutomationException;

	public int count() throws AutomationException;

	public Enumeration _NewEnum() throws AutomationException;

	public void remove(Object item) throws AutomationException;

	public boolean canHandle(Object listObject);
}
