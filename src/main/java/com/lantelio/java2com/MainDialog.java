package com.lantelio.java2com;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The main screen: the classes or jar to analyze, the output directory and
 * the IDL file name, the name mappings and the generation.
 */
class MainDialog extends JFrame implements ActionListener {
	JTextField classesField = new JTextField(40);
	JTextField outDirField = new JTextField(40);
	JTextField idlNameField = new JTextField(40);
	TextField statusField = new TextField();

	JButton namesButton = new JButton(Messages.NAMES);
	JButton generateButton = new JButton(Messages.GENERATE);
	JButton licenseButton = new JButton(Messages.LICENSE_INFORMATION);

	Hashtable nameMappings = new Hashtable();
	LicenseDialog licenseDialog = new LicenseDialog();

	MainDialog() {
		super(Messages.MAIN_DIALOG_TITLE);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel(Messages.JAVA_CLASSES_AND_INTERFACES));
		fields.add(classesField);
		fields.add(new JLabel(Messages.OUTPUT_DIRECTORY));
		fields.add(outDirField);
		fields.add(new JLabel(Messages.NAME_OF_GENERATED_IDL_FILE));
		fields.add(idlNameField);

		JPanel buttons = new JPanel();
		buttons.add(namesButton);
		buttons.add(generateButton);
		buttons.add(licenseButton);
		namesButton.addActionListener(this);
		generateButton.addActionListener(this);
		licenseButton.addActionListener(this);

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.CENTER);
		getContentPane().add(statusField, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the name mappings of the analyzed classes for editing */
	void editNames(Hashtable classInfos) {
		new NameMappingsEditor(this, classInfos, nameMappings).setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == licenseButton) {
			licenseDialog.showDialog();
			return;
		}
		String typeLibName = idlNameField.getText().trim();
		if (typeLibName.length() == 0) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
			return;
		}
		if (typeLibName.indexOf(' ') != -1 || typeLibName.indexOf('\t') != -1) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
			return;
		}
		try {
			if (e.getSource() == namesButton) {
				editNames(Main.analyzeClasses(classesField.getText(), statusField,
						typeLibName, nameMappings));
			} else if (e.getSource() == generateButton) {
				Main.writeTypeLibrary(outDirField.getText().trim(), classesField.getText(),
						typeLibName, statusField, nameMappings);
			}
		} catch (Throwable t) {
			statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, t));
		}
	}

	public static void main(String[] args) {
		new MainDialog().setVisible(true);
	}
}
