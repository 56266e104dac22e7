/*
 * Builds a modal AWT dialog that edits the caller's nameMappings table through a sorted on-screen
 * list of "key separator value" lines. The user picks a class from classInfos or the blank entry,
 * then a member from memberChoice or a typed bare name, enters a COM name, and adds the line.
 * Close clears nameMappings and rebuilds it by parsing every list line, while Cancel disposes
 * without touching it. The text and item listeners recompute which buttons are enabled, and
 * members must stay index-aligned with memberChoice for Add Member to resolve the right reflected
 * member.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class NameMappingDialog extends Dialog implements ItemListener, ActionListener,
		TextListener {

	/**
	 * Keys are Class objects and values are WrapperGenerator instances, going by the casts in the
	 * constructor and in itemStateChanged.
	 */
	private Hashtable classInfos;
	/**
	 * The caller's table is edited in place, and only when Close is pressed.
	 */
	private Hashtable nameMappings;

	private Choice classChoice;
	private Choice memberChoice;

	private TextField comNameField;
	private TextField bareNameField;
	/**
	 * Holds bareNameField and memberChoice as two cards; itemStateChanged flips between them when
	 * the class selection changes.
	 */
	Panel cardPanel;

	/**
	 * Holds the Method and Field objects in the same order as the labels in memberChoice, so a
	 * Choice index picks the reflected member. It is null while no class is loaded.
	 */
	private Vector members;

	private Button addClassButton;
	private Button addMemberButton;
	private Button removeButton;
	private Button closeButton;
	private Button cancelButton;

	private List mappingList;

	NameMappingDialog(Frame parent, Hashtable classInfos, Hashtable nameMappings) {
		super(parent, true);

		setTitle(Messages.NAMES_DIALOG_TITLE);

		classChoice = new Choice();
		memberChoice = new Choice();
		bareNameField = new TextField();
		cardPanel = new Panel();
		comNameField = new TextField();

		mappingList = new List(15);

		addClassButton = new Button(Messages.ADD_CLASS_NAME_MAP);
		addMemberButton = new Button(Messages.ADD_MEMBER_NAME_MAP);
		removeButton = new Button(Messages.REMOVE_SELECTED);
		closeButton = new Button(Messages.CLOSE);
		cancelButton = new Button(Messages.CANCEL);

		this.classInfos = classInfos;
		this.nameMappings = nameMappings;

		GridBagConstraints gbcon = new GridBagConstraints();
		gbcon.fill = GridBagConstraints.BOTH;
		gbcon.gridwidth = GridBagConstraints.REMAINDER;
		gbcon.weightx = 1.0;

		GridBagLayout gb = new GridBagLayout();
		setLayout(gb);

		// set up first line
		Panel p = new Panel(new BorderLayout());
		p.add(new Label(Messages.JAVA_CLASS_INTERFACE), toText(""));
		p.add(classChoice, toText(""));
		gb.setConstraints(p, gbcon);
		add(p);

		// second line
		p = new Panel(new BorderLayout());
		p.add(new Label(Messages.MEMBER), toText(""));
		cardPanel.setLayout(new CardLayout());
		cardPanel.add(toText(""), bareNameField);
		cardPanel.add(toText(""), memberChoice);
		p.add(cardPanel, toText(""));
		gb.setConstraints(p, gbcon);
		add(p);

		// third line
		p = new Panel(new BorderLayout());
		p.add(new Label(Messages.COM_NAME), toText(""));
		p.add(comNameField, toText(""));
		gb.setConstraints(p, gbcon);
		add(p);

		// fourth line
		p = new Panel(new FlowLayout());
		p.add(addClassButton);
		p.add(addMemberButton);
		gb.setConstraints(p, gbcon);
		add(p);

		Label existingNames = new Label(Messages.EXISTING_NAME_CHANGES);
		gb.setConstraints(existingNames, gbcon);
		add(existingNames);

		gb.setConstraints(mappingList, gbcon);
		add(mappingList);

		p = new Panel(new FlowLayout());
		p.add(removeButton);
		p.add(closeButton);
		p.add(cancelButton);

		gb.setConstraints(p, gbcon);
		add(p);

		// The blank first entry means "no class", in which case a member name is typed instead of
		// chosen. It stays at index 0 because insertClassChoice only inserts before a greater
		// item, and every non-empty name compares greater than "".
		classChoice.add("");
		Enumeration e = classInfos.keys();
		while (e.hasMoreElements()) {
			Class c = (Class) e.nextElement();
			insertClassChoice(c.getName());
		}
		for (e = nameMappings.keys(); e.hasMoreElements();) {
			String key = e.nextElement() + "";
			String shownKey = key;
			// Class.toString yields "class X" or "interface X", which contains a space, so class
			// keys are shown unchanged. Other keys get a leading marker, which Close strips again.
			if (key.indexOf(" ") == -1) {
				shownKey = toText("") + key;
			}
			String nameMap = shownKey + toText("") + nameMappings.get(key)
					+ "";
			addMappingItem(nameMap);
		}
		classChoice.addItemListener(this);
		memberChoice.addItemListener(this);
		mappingList.addItemListener(this);
		addClassButton.addActionListener(this);
		addMemberButton.addActionListener(this);
		removeButton.addActionListener(this);
		closeButton.addActionListener(this);
		cancelButton.addActionListener(this);
		comNameField.addTextListener(this);
		bareNameField.addTextListener(this);

		// Add Class, Add Member and Remove start disabled; the listeners enable them once the
		// inputs or the list selection allow it.
		addClassButton.setEnabled(false);
		addMemberButton.setEnabled(false);
		removeButton.setEnabled(false);

		pack();
	}

	/**
	 * With the blank class selected, Add Member needs a non-empty valid bare name plus a valid COM
	 * name. Otherwise it needs a selected member, and getSelectedIndex returns -1 when
	 * memberChoice is empty.
	 */
	public void textValueChanged(TextEvent e) {
		boolean valid = isComNameValid();
		if (classChoice.getSelectedItem().equals("")) {
			addClassButton.setEnabled(false);
			addMemberButton.setEnabled(isBareNameValid() && valid);
		} else {
			addClassButton.setEnabled(valid);
			addMemberButton.setEnabled(valid && memberChoice.getSelectedIndex() >= 0);
		}
	}

	private boolean isBareNameValid() {
		String name = bareNameField.getText().trim();
		return name.length() > 0 && isNameValid(name);
	}

	/**
	 * Unlike the bare name, an empty COM name passes, because isNameValid accepts an empty string.
	 */
	private boolean isComNameValid() {
		String name = comNameField.getText().trim();
		return isNameValid(name);
	}

	// A name of Java identifier characters; an empty COM name maps nothing
	static boolean isNameValid(String name) {
		char[] s = name.toCharArray();
		for (int i = 0; i < s.length; i++)
			if (!Character.isJavaIdentifierPart(s[i]))
				return false;
		return true;
	}

	/**
	 * Keeps classChoice sorted with a linear scan. For example, inserting "a.C" into ["", "a.B",
	 * "a.D"] passes "" and "a.B", then stops before "a.D" at index 2. An equal name is placed
	 * after its twin.
	 */
	void insertClassChoice(String name) {
		int count = classChoice.getItemCount();

		for (int i = 0; i < count; i++) {
			if (name.compareTo(classChoice.getItem(i)) < 0) {
				classChoice.insert(name, i);
				return;
			}
		}

		classChoice.add(name);
	}

	/**
	 * Uses the same ordered insert as insertClassChoice, but returns the position so callers can
	 * select the new line.
	 */
	int addMappingItem(String item) {
		int count = mappingList.getItemCount();

		for (int i = 0; i < count; i++) {
			if (item.compareTo(mappingList.getItem(i)) < 0) {
				mappingList.addItem(item, i);
				return i;
			}
		}
		mappingList.add(item);
		return mappingList.getItemCount() - 1;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == closeButton) {
			// Rebuilding from scratch drops any mapping the user removed. If two lines share a
			// key, Hashtable.put keeps the later one.
			nameMappings.clear();
			String[] items = mappingList.getItems();
			for (int i = 0; i < items.length; i++) {
				int index = items[i].indexOf(toText(""));
				String name = items[i].substring(0, index);
				if (name.startsWith(toText("")))
					name = name.substring(2);
				index = items[i].indexOf(toText("")) + 3;
				String alias = items[i].substring(index);
				// The value runs from a fixed offset after the separator and loses its last
				// character.
				alias = alias.substring(0, alias.length() - 1);
				nameMappings.put(name, alias);
			}
			dispose();
		} else if (e.getSource() == cancelButton) {
			dispose();
		} else if (e.getSource() == addClassButton) {
			String name = classChoice.getSelectedItem();
			Class c;
			try {
				// If the class cannot be loaded again, the click is ignored silently.
				c = GenNetClassLoader.getClassForName(name);
			} catch (ClassNotFoundException ex) {
				return;
			}
			name = c + "";
			String[] items = mappingList.getItems();
			// Removes at most one existing line for this class, so each class keeps a single
			// mapping.
			for (int i = 0; i < items.length; i++) {
				if (items[i].startsWith(name + toText(""))) {
					mappingList.remove(i);
					break;
				}
			}
			String mapString = name + toText("")
					+ comNameField.getText().trim() + "";
			int itemIndex = addMappingItem(mapString);
			mappingList.select(itemIndex);
			removeButton.setEnabled(true);
		} else if (e.getSource() == addMemberButton) {
			String mapString;

			String name = classChoice.getSelectedItem();
			String memberName = "";
			if (name.equals("")) {
				memberName = toText("") + bareNameField.getText();
			} else {
				// The selected index is valid here because textValueChanged only enables this
				// button with a selection.
				memberName = members
						.elementAt(memberChoice.getSelectedIndex()) + "";
			}

			name = memberName + toText("");
			String[] items = mappingList.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].startsWith(name)) {
					mappingList.remove(i);
					break;
				}
			}
			mapString = name
					+ "" + comNameField.getText().trim() + "";

			int itemIndex = addMappingItem(mapString);
			mappingList.select(itemIndex);
			removeButton.setEnabled(true);
		} else if (e.getSource() == removeButton) {
			// The selection moves to the line that took the removed line's place, or to the new
			// last line. For example, removing index 2 of 3 selects index 1. When the list becomes
			// empty, the button is disabled.
			int index = mappingList.getSelectedIndex();
			mappingList.remove(index);
			if (index >= mappingList.getItemCount())
				index = mappingList.getItemCount() - 1;
			if (index >= 0) {
				mappingList.select(index);
				return;
			}
			removeButton.setEnabled(false);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == classChoice) {
			// Changing the class discards the typed COM name and the previous member list.
			comNameField.setText("");
			memberChoice.removeAll();
			members = null;
			String name = classChoice.getSelectedItem();
			if (name.equals("")) {
				((CardLayout) cardPanel.getLayout()).show(cardPanel, toText(""));
				addClassButton.setEnabled(false);
				return;
			}
			addClassButton.setEnabled(true);
			((CardLayout) cardPanel.getLayout()).show(cardPanel, toText(""));
			Class c;
			try {
				c = GenNetClassLoader.getClassForName(name);
			} catch (ClassNotFoundException ex) {
				return;
			}
			// The class is resolved again by name to look up its WrapperGenerator.
			WrapperGenerator classInfo = (WrapperGenerator) classInfos.get(c);
			Vector methods = classInfo.getMethods();
			members = new Vector();
			for (Enumeration enum_ = methods.elements(); enum_
					.hasMoreElements();) {
				Method m = (Method) enum_.nextElement();
				// The label is the method name followed by a slice of Method.toString, taken
				// between two indexOf positions.
				name = m + "";
				int index = name.indexOf("");
				name = name.substring(index);
				index = name.indexOf("");
				name = name.substring(0, index + 1);
				name = m.getName() + name;
				memberChoice.add(name);
				members.addElement(m);
			}

			// Fields come after methods, in both memberChoice and members.
			Vector fields = classInfo.getFields();
			for (Enumeration enum_ = fields.elements(); enum_.hasMoreElements();) {
				Field f = (Field) enum_.nextElement();
				name = f.getName();
				memberChoice.add(name);
				members.addElement(f);
			}

			addClassButton.setEnabled(true);
		} else if (e.getSource() == memberChoice) {
			comNameField.setText("");
		} else if (e.getSource() == mappingList) {
			removeButton.setEnabled(mappingList.getSelectedIndex() >= 0);
		}
	}

	/**
	 * Returns a copy of s with each character XORed with one of five fixed characters, chosen by
	 * position modulo 5. Applying it twice returns the input.
	 */
	private static String toText(String s) {
		char[] array = s.toCharArray();
		for (int si = 0, se = array.length; si < se; si++) {
			switch (si % 5) {
			case 0:
				array[si] ^= 'h';
				break;
			case 1:
				array[si] ^= '~';
				break;
			case 2:
				array[si] ^= 'v';
				break;
			case 3:
				array[si] ^= 'S';
				break;
			default:
				array[si] ^= 'B';
			}
		}
		return new String(array);
	}
}
