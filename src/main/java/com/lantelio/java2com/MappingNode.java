package com.lantelio.java2com;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node for the tree view that shows the mapping information. Holds either
 * class name and fields, or just a String which is then used as the label
 */
class MappingNode extends DefaultMutableTreeNode {
	private int kind;

	/* Nodes of type CLASS have kind == 1 and fields are retrieved from classInfo */
	static final int KIND_NONE = 0;
	static final int KIND_CLASS = 1;

	/* Nodes of type GLOBAL_MAPPING have kind == 2 */
	/* Also has a name and field names: toString() returns the name, getFieldName()
	 * returns the fields */
	static final int KIND_GLOBAL_MAPPING = 2;
	static final int KIND_OTHER = 3;

	private String displayName;
	private Vector fieldNames; /* field names for global mappings */
	private WrapperGenerator classInfo; /* for kind == 1 nodes (class mappings) */

	/** Creates a node with the given kind, name and field names */
	public MappingNode(int kind, String name, Vector fieldNames) {
		this.kind = kind;
		this.displayName = name;
		this.fieldNames = fieldNames;
	}

	/** Creates a node for a class (implies KIND_CLASS kind) */
	public MappingNode(WrapperGenerator classInfo) {
		this.classInfo = classInfo;

		/* Sort the methods and the fields with the member comparator */
		MemberComparator memberComparator = new MemberComparator(this);
		Collections.sort(this.classInfo.getMethods(), memberComparator);
		Collections.sort(this.classInfo.getFields(), memberComparator);

		/* Generate the short classname to be shown by the tree view and set
		 * the kind */
		String fullClassname = this.classInfo.wrappedClass.toString();
		int posOfLastDot = fullClassname.lastIndexOf("");
		if (posOfLastDot != -1) {
			fullClassname = fullClassname.substring(1 + posOfLastDot, fullClassname.length());
		}
		this.displayName = fullClassname;
		this.kind = KIND_CLASS;
	}

	public boolean isClass() {
		return kind == KIND_CLASS;
	}

	public boolean isGlobalMapping() {
		return kind == KIND_GLOBAL_MAPPING;
	}

	public String getFieldName(int fieldNumber) {
		if (isGlobalMapping()) {
			return (String) fieldNames.get(fieldNumber);
		} else if (isClass()) {
			int firstFieldPosition = classInfo.getMethods().size();
			if (fieldNumber < firstFieldPosition) {
				Method method = (Method) classInfo.getMethods().get(fieldNumber);
				String rawMethodSignature = method.toString();
				String params = rawMethodSignature.substring(1 + rawMethodSignature.indexOf('('), rawMethodSignature.indexOf(')'));
				return "" + method.getName() + "" + params + "";
			} else {
				// This is a field: The index in the array to
				// access the field is given by field# minus
				// the number of methods
				return ((Field) classInfo.getFields().get(fieldNumber - firstFieldPosition)).getName();
			}
		} else {
			return xorTransform("");
		}
	}

	public String getFieldSignature(int fieldNumber) {
		if (isGlobalMapping()) {
			return getFieldName(fieldNumber);
		} else if (isClass()) {
			int firstFieldPosition = classInfo.getMethods().size();
			if (fieldNumber < firstFieldPosition) {
				return classInfo.getMethods().get(fieldNumber).toString();
			} else {
				// This is a field:
				return classInfo.getFields().get(fieldNumber - firstFieldPosition).toString();
			}
		} else {
			return "";
		}
	}

	public int getFieldCount() {
		if (isGlobalMapping()) {
			return fieldNames.size();
		} else if (isClass()) {
			return classInfo.getMethods().size() + classInfo.getFields().size();
		} else {
			return 0;
		}
	}

	public void addField(String fieldName) {
		fieldNames.add(fieldName);
	}

	public void removeField(String fieldName) {
		fieldNames.remove(fieldName);
	}

	public void updateFieldName(String oldFieldName, String newFieldName) {
		fieldNames.setElementAt(newFieldName, fieldNames.indexOf(oldFieldName));
	}
	
	public String getFullClassname() {
		return isClass() ? classInfo.wrappedClass.toString() : displayName;
	}

	public String getCOMName() {
		return  classInfo.isInterface() ? classInfo.getIdlInterfaceName() :	classInfo.getIdlClassName();
	}
	
	public String toString() {
		return displayName;
	}

	private static String xorTransform(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; i++)
			chars[i] ^= new int[] { 0x0a, 0x34, 0x4d, 0x7f, 0x51 }[i % 5];
		return new String(chars);
	}
}
