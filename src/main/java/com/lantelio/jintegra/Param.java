package com.lantelio.jintegra;

import java.lang.reflect.Field;

/**
 * Describes one parameter of a COM method, or one field of a structure.
 */
public class Param {
	static final int DISCARDED = 1;
	static final int IN = 2;
	static final int OUT = 4;
	static final int OPTIONAL = 8;
	static final int RETVAL = 16;

	String name;
	int vt;
	int flags;
	int assocKind;
	Uuid assocUuid;
	Class assocClass;
	int[] fixedArrayDimensions;
	int arraySizeParamIndex = -1;
	Field field;

	/**
	 * @param name the parameter name
	 * @param vt its variant type
	 * @param flags IN, OUT, OPTIONAL, RETVAL, DISCARDED
	 * @param assocKind the kind of the type a VT_USERDEFINED refers to
	 * @param assocUuid the IID of that type
	 * @param assocClass the Java class of that type
	 */
	public Param(String name, int vt, int flags, int assocKind, Uuid assocUuid, Class assocClass) {
		this.name = name;
		this.vt = vt;
		this.flags = flags;
		this.assocKind = assocKind;
		this.assocUuid = assocUuid;
		this.assocClass = assocClass;
	}

	boolean isIn() {
		return (flags & IN) != 0;
	}

	boolean isOut() {
		return (flags & OUT) != 0;
	}

	boolean isRetval() {
		return (flags & RETVAL) != 0;
	}

	boolean isDiscarded() {
		return (flags & DISCARDED) != 0;
	}

	boolean isArray() {
		return (vt & 0x2000) != 0 || fixedArrayDimensions != null;
	}

	// Wraps an object reference in the Java class of the parameter's type.
	Object wrap(StdObjRef ref) {
		Object wrapped = InterfaceDesc.construct(assocClass, ref);
		return wrapped != null ? wrapped : InterfaceDesc.createProxy(ref, assocUuid);
	}

	public String toString() {
		return name;
	}
}
