/*
 * Builds a modal dialog that loads every WrapperGenerator from classInfos into a
 * ClassPropertyPanel, sorted with ClassNameComparator. On OK, the caller's nameMappings table is
 * emptied and refilled from the panel, while Cancel disposes without changes. The panel receives
 * the same messageLabel that displayMessage and clearMessage update, so messages can appear in the
 * dialog's bottom row.
 */
package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class NameMappingsEditor extends Dialog implements ActionListener {
	private Hashtable nameMappings;
	private JButton okButton = new JButton(toText(""));
	private JButton cancelButton = new JButton(Messages.CANCEL);

	ClassPropertyPanel classPropertyPanel;

	JLabel messageLabel = null;
	/**
	 * This field initializer runs before the constructor body and caches the class in the static
	 * resourceClass on first use. The icon resource is then resolved relative to that class.
	 */
	ImageIcon messageIcon = new ImageIcon(
			(resourceClass == null
					? (resourceClass = classForName(toText("")))
					: resourceClass).getResource(toText("")));
	static Class resourceClass;

	NameMappingsEditor(Frame parent, Hashtable classInfos,
			Hashtable nameMappings) {
		super(parent, true);

		setTitle(toText(""));

		this.nameMappings = nameMappings;

		setLayout(new BorderLayout());

		JPanel bottom = new JPanel();
		bottom.setBorder(BorderFactory.createTitledBorder(toText("")));
		// The label must exist before the panel is built, because the panel receives it.
		messageLabel = new JLabel("", null, SwingConstants.LEFT);
		messageLabel.setAlignmentX(JLabel.LEFT_ALIGNMENT);
		messageLabel.setFont(new Font(toText(""), Font.BOLD, 10));

		classPropertyPanel = new ClassPropertyPanel(nameMappings, messageLabel);

		bottom.setLayout(new BorderLayout());
		bottom.add(classPropertyPanel, toText(""));

		add(bottom, toText(""));

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		JPanel bottomPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridx = 0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.fill = GridBagConstraints.BOTH;

		// The message label sits in column 0 with weight 1 and takes any spare width. The buttons
		// sit in columns 1 and 2 with weight 0, Cancel before OK.
		gbc.insets = new Insets(2, 10, 2, 2);
		bottomPanel.add(messageLabel, gbc);
		gbc.gridx = 1;

		gbc.weightx = 0.0;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.EAST;
		bottomPanel.add(cancelButton, gbc);
		gbc.gridx = 2;
		bottomPanel.add(okButton, gbc);

		add(bottomPanel, toText(""));
		setSize(600, 400);

		// Sorts the generators by class name before adding them, so the panel lists classes in a
		// stable order.
		Vector info = new Vector(classInfos.values());
		Collections.sort(info, new ClassNameComparator(this));
		for (int i = 0; i < info.size(); i++) {
			classPropertyPanel.addClass((WrapperGenerator) info.get(i));
		}

		addWindowListener(new WindowCloser(this));
	}

	public void displayMessage(String message) {
		messageLabel.setText(message);
		messageLabel.setIcon(messageIcon);
	}

	public void clearMessage() {
		messageLabel.setText("");
		messageLabel.setIcon(null);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			// Clearing before putAll drops any mapping the panel no longer holds.
			nameMappings.clear();
			nameMappings.putAll(classPropertyPanel.getNameMappings());
			dispose();
		} else if (e.getSource() == cancelButton) {

			dispose();
		}

	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so it can be
	 * called from a field initializer.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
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
				array[si] ^= 'C';
				break;
			case 1:
				array[si] ^= '\\';
				break;
			case 2:
				array[si] ^= '\21';
				break;
			case 3:
				array[si] ^= '\34';
				break;
			default:
				array[si] ^= 'k';
			}
		}
		return new String(array);
	}
}
