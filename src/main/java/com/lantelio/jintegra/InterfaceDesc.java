package com.lantelio.jintegra;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Describes a COM interface implemented or called through its vtable: its IID,
 * the Java interface that stands for it and its members in vtable order.
 */
public class InterfaceDesc {
	static Hashtable table = new Hashtable();
	static Vector managedTypeInfo = new Vector();

	Uuid uuid;
	Class javaClass;
	Class factory;
	int kind;
	MemberDesc[] memberTable;

	/**
	 * @param uuid the IID
	 * @param javaClass the Java interface
	 * @param factory the proxy class that calls the interface, or null
	 * @param kind the number of vtable slots of the base interface (7 when derived from IDispatch)
	 * @param memberTable the members in vtable order
	 */
	public InterfaceDesc(Uuid uuid, Class javaClass, Class factory, int kind, MemberDesc[] memberTable) {
		this.uuid = uuid;
		this.javaClass = javaClass;
		this.factory = factory;
		this.kind = kind;
		this.memberTable = memberTable;
	}

	static InterfaceDesc forIid(Uuid iid) {
		return iid == null ? null : (InterfaceDesc) table.get(iid);
	}

	// Records that the type information of the interface is held here, not read from a type library.
	static void setManagedTypeInfo(Uuid iid) {
		if (!managedTypeInfo.contains(iid)) {
			managedTypeInfo.addElement(iid);
		}
	}

	MemberDesc memberAt(int opnum) {
		return memberTable[opnum - kind];
	}

	static MemberDesc getMember(Uuid iid, int opnum) {
		InterfaceDesc desc = forIid(iid);
		if (desc == null) {
			throw new RuntimeException(ErrorMessages.translate(ErrorMessages.INTERFACE_IS_NULL, iid));
		}
		return desc.memberAt(opnum);
	}

	// Creates the Java proxy that calls the interface through the given reference.
	static Object createProxy(StdObjRef ref, Uuid iid) {
		InterfaceDesc desc = forIid(iid);
		Object proxy = desc == null || desc.factory == null ? null : construct(desc.factory, ref);
		return proxy != null ? proxy : new Dispatch(ref);
	}

	// Calls the class's constructor that takes the reference, or returns null when it has none.
	static Object construct(Class factory, StdObjRef ref) {
		Constructor[] constructors = factory.getConstructors();
		for (int i = 0; i < constructors.length; i++) {
			Class[] types = constructors[i].getParameterTypes();
			if (types.length == 1 && types[0].isInstance(ref)) {
				try {
					return constructors[i].newInstance(new Object[] {ref});
				} catch (Exception e) {
					throw new RuntimeException(ErrorMessages.translate(ErrorMessages.CREATE_INSTANCE_EXCEPTION, e, factory));
				}
			}
		}
		return null;
	}
}
