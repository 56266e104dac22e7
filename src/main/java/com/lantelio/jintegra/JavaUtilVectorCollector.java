package com.lantelio.jintegra;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

public class JavaUtilVectorCollector implements Collectionable {
	Vector vector;

	public Object item(Object item) throws AutomationException {
		if (item != null && item.getClass().isArray()) {
			item = Array.get(item, 0);
		}
		if (item != null && item instanceof Number) {
			int idx = ((Number) item).intValue() - 1; // 0 based index from 1 based index
			Object ret = vector.elementAt(idx);
			if (ret == null) throw new AutomationException(AutomationException.HRESULT_80020005);
			return ret;
		}
		throw new AutomationException(AutomationException.HRESULT_80020005);
	}

	/**
	 * @param item the element to add
	 * @param key must be null
	 * @param before element or 1 based position to insert before
	 * @param after element or 1 based position to insert after
	 * @throws AutomationException
	 */
	public void add(Object item, Object key, Object before, Object after) throws AutomationException {
		boolean flowFlag = Dispatch.flowFlag;
		if (key != null) throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.KEY_CANNOT_BE_SPECIFIED); 

		if (before != null) {
			if (after != null) throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);
			int idx = -1;
			if (before instanceof Number) {				
				idx = ((Number) before).intValue();
				idx--; // 0 based index from 1 based index 
				if (!flowFlag) {
					vector.insertElementAt(item, idx);
					return;
				}
			}
			idx = vector.indexOf(before);
			if (idx != -1) {
				vector.insertElementAt(item, idx);
				return;
			} else throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.BEFORE_OBJECT_NOT_FOUND);
		}
		if (after != null) {
			if (before != null) throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.BEFORE_AND_AFTER_OBJECT_CANNOT_BE_SPECIFIED);
			int idx = -1;
			if (after instanceof Number) {				
				idx = ((Number) after).intValue();
				idx--; // 0 based index from 1 based index
				if (!flowFlag) {
					vector.insertElementAt(item, idx + 1);
					return;
				}
			}
			idx = vector.indexOf(after);
			if (idx != -1) {
				vector.insertElementAt(item, idx + 1);
				return;
			} else throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.AFTER_OBJECT_NOT_FOUND);
		}
		
		vector.addElement(item);
	}

	public int count() throws AutomationException {
		return vector.size();
	}

	/**
	 * Returns an enumeration
	 * 
	 * @return Enumeration
	 * @throws AutomationException
	 */
	public Enumeration _NewEnum() throws AutomationException {
		return new EnumerationWrapper(vector.elements());
	}

	/**
	 * Removes an item, given either as a 1 based position or as the element itself
	 *
	 * @param item
	 * @throws AutomationException
	 */
	public void remove(Object item) throws AutomationException {
		if (item == null) throw new AutomationException(AutomationException.HRESULT_80020005);
		int idx = -1;
		if (item instanceof Number) {				
			idx = ((Number) item).intValue();
			idx--; // 0 based index from 1 based index
			vector.removeElementAt(idx);
			if (!Dispatch.flowFlag) return;
		}
		if (!vector.removeElement(item)) throw new AutomationException(AutomationException.HRESULT_80020005, ErrorMessages.OBJECT_NOT_FOUND);
	}

	public boolean canHandle(Object listObject) {
		if (listObject instanceof Vector) {
			vector = (Vector) listObject;
			return true;
		}
		return false;
	}

}
