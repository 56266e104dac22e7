/*
 * Lets the user edit a private copy of the name mappings, keyed by class name, member signature or
 * bare member name, through a tree of nodes beside a two-column member table. Selecting a tree
 * node sets selected, which the table model, the name field and the buttons all read, and every
 * edit refreshes the table. Class nodes take their COM name from the name field, while the global
 * node holds bare names that can be added, renamed or removed. getNameMappings hands back the
 * edited table, trimmed and without blank values.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of analyzed classes (and the global member mappings) beside the
 * table of the selected node's members and their COM names.
 */
class ClassPropertyPanel extends JPanel implements TreeSelectionListener,
		ListSelectionListener, ActionListener {
	private Hashtable nameMappings;
	private JLabel messageLabel;

	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private DefaultTreeModel treeModel = new DefaultTreeModel(root);
	private JTree tree = new JTree(treeModel);
	private MappingNode globalNode;
	private MappingNode selected;

	private MemberTableModel tableModel = new MemberTableModel();
	private JTable table = new JTable(tableModel);

	/* The COM name of the selected class, or a new global member name */
	private JTextField nameField = new JTextField(20);
	private JButton addButton = new JButton(Messages.ADD);
	private JButton removeButton = new JButton(Messages.REMOVE);

	ClassPropertyPanel(Hashtable nameMappings, JLabel messageLabel) {
		super(new BorderLayout());
		// The table is copied, so edits stay here until getNameMappings is called and the caller's
		// table is left as it was.
		this.nameMappings = new Hashtable(nameMappings);
		this.messageLabel = messageLabel;

		/* Bare member names (no blank in the key) are global mappings */
		Vector bareNames = new Vector();
		for (Enumeration e = nameMappings.keys(); e.hasMoreElements();) {
			String key = e.nextElement() + "";
			// Signatures contain blanks, as in "public void a.B.c()", while a bare key such as
			// "close" has none and so counts as a global mapping.
			if (key.indexOf(' ') == -1) {
				bareNames.add(key);
			}
		}
		globalNode = new MappingNode(MappingNode.KIND_GLOBAL_MAPPING, Messages.NAMES, bareNames);
		root.add(globalNode);

		tree.setRootVisible(false);
		tree.addTreeSelectionListener(this);
		table.getSelectionModel().addListSelectionListener(this);

		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree),
				new JScrollPane(table)), BorderLayout.CENTER);

		JPanel namePanel = new JPanel();
		namePanel.add(new JLabel(Messages.COM_NAME));
		namePanel.add(nameField);
		namePanel.add(addButton);
		namePanel.add(removeButton);
		add(namePanel, BorderLayout.SOUTH);
		nameField.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (selected == null) {
			return;
		}
		String name = nameField.getText().trim();
		// Remove skips the check, so a blank or invalid text in the field never blocks removing a
		// row.
		if (e.getSource() != removeButton && !checkName(name, selected.isGlobalMapping())) {
			return;
		}
		// For a class node, Enter or Add stores whatever passed checkName as its COM name; a blank
		// one is dropped later by getNameMappings.
		if (selected.isClass() && e.getSource() != removeButton) {
			nameMappings.put(selected.getFullClassname(), name);
		} else if (selected.isGlobalMapping() && e.getSource() == addButton
				&& name.length() > 0 && !nameMappings.containsKey(name)) {
			selected.addField(name);
			// A new bare name starts with a blank COM name, so getNameMappings leaves it out until
			// a COM name is typed into the table.
			nameMappings.put(name, "");
			nameField.setText("");
		} else if (selected.isGlobalMapping() && e.getSource() == removeButton
				&& table.getSelectedRow() >= 0) {
			name = selected.getFieldName(table.getSelectedRow());
			selected.removeField(name);
			nameMappings.remove(name);
		}
		tableModel.fireTableDataChanged();
	}

	/* Checks a COM name, or a global member name (bare), as the classic dialog does, and reports it */
	private boolean checkName(String name, boolean bare) {
		boolean valid = NameMappingDialog.isNameValid(name) && (!bare || name.length() > 0);
		// Assumes the panel sits inside a NameMappingsEditor window, whose message area shows the
		// rejected name.
		NameMappingsEditor editor = (NameMappingsEditor) getTopLevelAncestor();
		if (valid) {
			editor.clearMessage();
		} else {
			editor.displayMessage(name);
		}
		return valid;
	}

	public void addClass(WrapperGenerator classInfo) {
		treeModel.insertNodeInto(new MappingNode(classInfo), root, root.getChildCount());
		tree.expandRow(0);
	}

	public Hashtable getNameMappings() {
		// Stops an open cell editor first, so a value still being typed goes through setValueAt
		// before the copy is made.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		Hashtable result = new Hashtable();
		for (Enumeration e = nameMappings.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			String value = nameMappings.get(key) + "";
			// Values are trimmed and blank ones dropped: " Foo " comes back as "Foo", and "" or "
			// " leaves the key out.
			if (value.trim().length() > 0) {
				result.put(key, value.trim());
			}
		}
		return result;
	}

	public void valueChanged(TreeSelectionEvent e) {
		Object node = e.getPath().getLastPathComponent();
		// Any other selection clears selected, so the table shows no rows and the buttons do
		// nothing.
		selected = (node instanceof MappingNode) ? (MappingNode) node : null;
		messageLabel.setText(selected == null ? "" : selected.getFullClassname());
		nameField.setText(selected != null && selected.isClass() ? selected.getCOMName() : "");
		tableModel.fireTableDataChanged();
	}

	public void valueChanged(ListSelectionEvent e) {
		int row = table.getSelectedRow();
		if (selected != null && row >= 0 && row < selected.getFieldCount()) {
			messageLabel.setText(selected.getFieldSignature(row));
		}
	}

	/* Member names and their COM names for the selected node */
	class MemberTableModel extends AbstractTableModel {
		public int getRowCount() {
			return selected == null ? 0 : selected.getFieldCount();
		}

		public int getColumnCount() {
			return 2;
		}

		public String getColumnName(int column) {
			return column == 0 ? Messages.MEMBER : Messages.COM_NAME;
		}

		public Object getValueAt(int row, int column) {
			if (column == 0) {
				return selected.getFieldName(row);
			}
			// The COM name column is looked up by the row's signature, so an unmapped member shows
			// an empty cell.
			Object name = nameMappings.get(selected.getFieldSignature(row));
			return name == null ? "" : name;
		}

		public boolean isCellEditable(int row, int column) {
			return column == 1 || selected.isGlobalMapping();
		}

		public void setValueAt(Object value, int row, int column) {
			// Column 0 holds a bare name, which must not be empty.
			if (!checkName((value + "").trim(), column == 0)) {
				return;
			}
			String key = selected.getFieldSignature(row);
			if (column == 1) {
				nameMappings.put(key, value + "");
			} else if (!nameMappings.containsKey(value + "")) {
				/* Renaming a global member name keeps its COM name */
				selected.updateFieldName(key, value + "");
				// The entry moves to the new key with its value; if the new name is already a key,
				// nothing changes.
				nameMappings.put(value + "", nameMappings.remove(key));
			}
		}
	}
}
