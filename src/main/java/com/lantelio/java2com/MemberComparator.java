package com.lantelio.java2com;

import com.lantelio.jintegra.MemberDesc;

import java.util.Comparator;

/** Sorts the methods and fields of a class node in DISPID order (MemberDesc.ORDER) */
class MemberComparator implements Comparator {
	private MappingNode node;

	MemberComparator(MappingNode node) {
		this.node = node;
	}

	public int compare(Object o1, Object o2) {
		return MemberDesc.ORDER.compare(o1, o2);
	}
}
