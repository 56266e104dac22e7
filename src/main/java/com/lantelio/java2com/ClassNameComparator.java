package com.lantelio.java2com;

import java.util.Comparator;

/** Sorts the analyzed classes of the name mappings editor by class name */
class ClassNameComparator implements Comparator {
	private NameMappingsEditor editor;

	ClassNameComparator(NameMappingsEditor editor) {
		this.editor = editor;
	}

	public int compare(Object o1, Object o2) {
		return ((WrapperGenerator) o1).wrappedClass.getName().compareTo(
				((WrapperGenerator) o2).wrappedClass.getName());
	}
}
