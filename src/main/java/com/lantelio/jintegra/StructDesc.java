package com.lantelio.jintegra;

import java.util.Hashtable;

/**
 * Describes the fields of a Java class marshalled as a COM structure.
 */
public class StructDesc {
	static Hashtable table = new Hashtable();

	Class targetClass;
	Param[] fields;

	public StructDesc(Class targetClass, Param[] fields) {
		this.targetClass = targetClass;
		this.fields = fields;
		for (int i = 0; i < fields.length; i++) {
			try {
				fields[i].field = targetClass.getField(fields[i].name);
			} catch (NoSuchFieldException e) {
			}
		}
		table.put(targetClass, this);
	}

	static StructDesc forClass(Class c) {
		return (StructDesc) table.get(c);
	}

	// The alignment of a structure is that of its most aligned field.
	int alignment() {
		int alignment = 1;
		for (int i = 0; i < fields.length; i++) {
			int a = Marshaller.alignmentOf(fields[i]);
			if (a > alignment) {
				alignment = a;
			}
		}
		return alignment;
	}

	static int alignmentOf(Class c) {
		return forClass(c).alignment();
	}

	public String toString() {
		return String.valueOf(targetClass);
	}
}
