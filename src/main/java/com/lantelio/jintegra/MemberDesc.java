package com.lantelio.jintegra;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

public class MemberDesc {
	String name;
	Class[] paramTypes;
	Param[] params;
	Member member;
	boolean isField;
	int index;
	Method method;

	public MemberDesc(String name, Class[] paramTypes, Param[] params) {
		this(name, 0, paramTypes, params, false);
	}

	public MemberDesc(String name, Class[] paramTypes, Param[] params, boolean isField) {
		this(name, 0, paramTypes, params, isField);
	}

	public MemberDesc(String name, int index, Class[] paramTypes, Param[] params) {
		this(name, index, paramTypes, params, false);
	}

	public MemberDesc(String name, int index, Class[] paramTypes, Param[] params, boolean isField) {
		this.name = name;
		this.paramTypes = paramTypes;
		this.params = params;
		this.isField = isField;
		this.index = index;
	}

	public synchronized void resolve(Class cls, boolean explicit) throws NoSuchMethodException, NoSuchFieldException {
		boolean flowFlag = Dispatch.flowFlag;
		if (!isField) {
			member = cls.getMethod(name, paramTypes);
			if (!explicit || paramTypes.length != 1 || paramTypes[0].isPrimitive()) {
				return;
			}
			// single non-primitive parameter: look up its constructor and a method of its type by name
			try {
				constructor = paramTypes[0].getConstructor(MemberDesc.lookupClass == null
						? (MemberDesc.lookupClass = loadClass(decodeString(""))) : MemberDesc.lookupClass);
				Method[] methods = paramTypes[0].getMethods();
				for (int i = 0; i < methods.length; i++) {
					if (methods[i].getName().equals(decodeString(""))) {
						method = methods[i];
						return;
					}
				}
				return;
			} catch (NoSuchMethodException nsm) {
			}
			if (!flowFlag) {
				return;
			}
		}
		member = cls.getField(name);
	}
	
	public String toString() {
		if (paramTypes == null) return name + "" + "";  
		String s = name + "";
		for (int i = 0; i < paramTypes.length; i++) {
			if (i != 0) {
				s += decodeString("");
			}
			s += paramTypes[i];
		}
		s += "";
		return s;
	}

	Constructor constructor;

	static Class lookupClass;

	/** Methods before fields, each by name, then by signature */
	public static final Comparator ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			int result = (o1 instanceof Field ? 1 : 0) - (o2 instanceof Field ? 1 : 0);
			if (result == 0) {
				result = ((Member) o1).getName().compareTo(((Member) o2).getName());
			}
			return result != 0 ? result : o1.toString().compareTo(o2.toString());
		}
	};

	/**
	 * The members a Java object shows through IDispatch, in DISPID order (a DISPID
	 * is the index plus one), as the exporter answers them and java2com's type
	 * library numbers them: the public methods but Object's, then the public
	 * instance fields, each in ORDER.
	 */
	public static Member[] dispatchMembers(Class cls) {
		Vector members = new Vector();
		Method[] methods = cls.getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getDeclaringClass() != Object.class) {
				members.addElement(methods[i]);
			}
		}
		Field[] fields = cls.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (!Modifier.isStatic(fields[i].getModifiers())) {
				members.addElement(fields[i]);
			}
		}
		Member[] result = new Member[members.size()];
		members.copyInto(result);
		Arrays.sort(result, ORDER);
		return result;
	}

	/**
	 * The COM name of members[index]: its name, and for a method overloaded
	 * before it, the number of that overload (2, 3, ...).
	 */
	public static String dispatchName(Member[] members, int index) {
		int overload = 0;
		for (int i = 0; i < index && members[index] instanceof Method; i++) {
			if (members[i] instanceof Method && members[i].getName().equals(members[index].getName())) {
				overload++;
			}
		}
		return overload == 0 ? members[index].getName() : members[index].getName() + (overload + 1);
	}

    /**
     * Loads the class and converts any exception into a
     * NoClassDefFoundError
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new java.lang.NoClassDefFoundError(cnfe.getMessage());
        }
    }

	/**
	 * Decodes an obfuscated string literal
	 */
	private static String decodeString(String x) {
        char[] chars = x.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char)(chars[i]^0x3a);
                    break;
                case 1:
                    chars[i] = (char)(chars[i]^0x55);
                    break;
                case 2:
                    chars[i] = (char)(chars[i]^0x3a);
                    break;
                case 3:
                    chars[i] = (char)(chars[i]^0x10);
                    break;
                default:
                    chars[i] = (char)(chars[i]^0x2e);
                    break;
            }
        }
        return new String(chars);
	}
}
