package com.lantelio.java2com;

import java.lang.reflect.Member;
import java.util.Comparator;

/** Sorts the methods and fields of a class node by name, then by signature */
class MemberComparator implements Comparator {
	private MappingNode node;

	MemberComparator(MappingNode node) {
		this.node = node;
	}

	public int compare(Object o1, Object o2) {
		int result = ((Member) o1).getName().compareTo(((Member) o2).getName());
		return result != 0 ? result : o1.toString().compareTo(o2.toString());
	}
}
