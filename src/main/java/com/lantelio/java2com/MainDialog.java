/*
 * The main window of the tool: actionPerformed sends each button to its job, and only Names and
 * Generate need the type library name, which must be non-empty and free of blanks and tabs.
 * nameMappings is one table shared by the name editor, Main's analysis and generation, and the
 * settings file, and a load refills it in place. Each result or failure is shown in the status
 * field rather than thrown. settingsFile and extraPath carry a loaded settings file over to the
 * next save and to the file choosers.
 */
package com.lantelio.java2com;

import com.lantelio.jintegra.Version;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The main screen: the classes or jar to analyze, the output directory and
 * the IDL file name, the name mappings and the generation; the settings
 * file (load, save, save on exit) and the About box.
 */
class MainDialog extends JFrame implements ActionListener {
	JTextField classesField = new JTextField(40);
	JTextField outDirField = new JTextField(40);
	JTextField idlNameField = new JTextField(40);
	TextField statusField = new TextField();

	JButton namesButton = new JButton(Messages.NAMES);
	JButton generateButton = new JButton(Messages.GENERATE);
	JButton licenseButton = new JButton(Messages.LICENSE_INFORMATION);
	JButton outDirButton = new JButton(Messages.OUTPUT_DIRECTORY);
	JButton loadButton = new JButton(Messages.LOAD_SETTINGS);
	JButton saveButton = new JButton(Messages.SAVE_SETTINGS);
	JButton aboutButton = new JButton(Messages.ABOUT);
	JCheckBox autoSaveBox = new JCheckBox(Messages.AUTO_SAVE_SETTINGS_ON_EXIT);

	/**
	 * Package-visible so ClassicMainDialog can pass the same table to its own dialog.
	 */
	Hashtable nameMappings = new Hashtable();
	LicenseDialog licenseDialog = new LicenseDialog();
	/* The settings file last loaded or saved, and the extra class path it named */
	File settingsFile;
	String extraPath;

	MainDialog() {
		super(Messages.MAIN_DIALOG_TITLE);
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		// Zero rows with two columns lets the grid grow by label and field pairs; the output
		// directory button stands in a label slot.
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel(Messages.JAVA_CLASSES_AND_INTERFACES));
		fields.add(classesField);
		fields.add(outDirButton);
		fields.add(outDirField);
		fields.add(new JLabel(Messages.NAME_OF_GENERATED_IDL_FILE));
		fields.add(idlNameField);

		JPanel buttons = new JPanel();
		buttons.add(namesButton);
		buttons.add(generateButton);
		buttons.add(licenseButton);
		buttons.add(loadButton);
		buttons.add(saveButton);
		buttons.add(autoSaveBox);
		buttons.add(aboutButton);
		namesButton.addActionListener(this);
		generateButton.addActionListener(this);
		licenseButton.addActionListener(this);
		outDirButton.addActionListener(this);
		loadButton.addActionListener(this);
		saveButton.addActionListener(this);
		aboutButton.addActionListener(this);
		// EXIT_ON_CLOSE still delivers windowClosing first, so this save runs before the process
		// exits; with no settings file yet it asks for one, and cancelling skips the save.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (autoSaveBox.isSelected()) {
					saveSettings(settingsFile != null ? settingsFile
							: choose(Messages.SAVE_SETTINGS_DIALOG_TITLE, JFileChooser.FILES_ONLY, true));
				}
			}
		});

		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.CENTER);
		getContentPane().add(statusField, BorderLayout.SOUTH);
		pack();
	}

	/** Shows the name mappings of the analyzed classes for editing */
	void editNames(Hashtable classInfos) {
		// ClassicMainDialog overrides this to open its classic dialog; both receive nameMappings
		// itself, not a copy.
		new NameMappingsEditor(this, classInfos, nameMappings).setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// The other buttons are handled first and return, so the type library name check below
		// applies only to Names and Generate.
		if (e.getSource() == licenseButton) {
			licenseDialog.showDialog();
			return;
		} else if (e.getSource() == outDirButton) {
			File dir = choose(Messages.OUTPUT_DIRECTORY_DIALOG_TITLE, JFileChooser.DIRECTORIES_ONLY, false);
			if (dir != null) {
				outDirField.setText(dir.getPath());
			}
			return;
		} else if (e.getSource() == loadButton) {
			loadSettings(choose(Messages.LOAD_SETTINGS_DIALOG_TITLE, JFileChooser.FILES_ONLY, false));
			return;
		} else if (e.getSource() == saveButton) {
			saveSettings(choose(Messages.SAVE_SETTINGS_DIALOG_TITLE, JFileChooser.FILES_ONLY, true));
			return;
		} else if (e.getSource() == aboutButton) {
			Object[] lines = { Messages.ABOUT_PRODUCT_NAME, Messages.ABOUT_TOOL_NAME,
					Messages.translate(Messages.PRODUCT_VERSION, Version.getVersion()),
					Messages.ABOUT_COPYRIGHT_1, Messages.ABOUT_COPYRIGHT_2 };
			JOptionPane.showOptionDialog(this, lines, Messages.ABOUT_DIALOG_TITLE, JOptionPane.DEFAULT_OPTION,
					JOptionPane.INFORMATION_MESSAGE, null, new Object[] { Messages.OK }, Messages.OK);
			return;
		}
		String typeLibName = idlNameField.getText().trim();
		if (typeLibName.length() == 0) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NOT_SPECIFIED);
			return;
		}
		// Inner blanks survive the trim: "My Lib" fails here, while " MyLib " passes as "MyLib".
		if (typeLibName.indexOf(' ') != -1 || typeLibName.indexOf('\t') != -1) {
			statusField.setText(Messages.TYPE_LIBRARY_NAME_NO_WHITESPACE);
			return;
		}
		try {
			if (e.getSource() == namesButton) {
				// Analysis runs on the event thread, and whatever it throws, errors included, ends
				// up as a status message.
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

	/** Asks for a file or directory under the title; null when cancelled */
	File choose(String title, int mode, boolean save) {
		// The last settings file sets where the chooser opens; while it is null the chooser starts
		// in its default directory.
		JFileChooser chooser = new JFileChooser(settingsFile);
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(mode);
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		// Cancel or close yields null, which every caller treats as nothing to do.
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Reads the settings file as Main does, and shows its classes, output and names */
	void loadSettings(File file) {
		if (file == null) {
			return;
		}
		try {
			NameMapping settings = Main.readSettings(file);
			// A null result is reported as a missing or corrupted file, and the current fields
			// stay unchanged.
			if (settings == null) {
				statusField.setText(Messages.SETTINGS_FILE_NOT_EXIST_OR_CORRUPTED);
				return;
			}
			/* The output directory and the type library name are the attributes Main reads, by blank names */
			classesField.setText(settings.classElement.text);
			outDirField.setText(settings.methodElement.attributes.get("") + "");
			idlNameField.setText(settings.methodElement.attributes.get("") + "");
			// Clearing and refilling keeps the same table object, so holders of nameMappings see
			// the loaded names and no stale entry survives.
			nameMappings.clear();
			nameMappings.putAll(settings.classNameMap);
			// Kept only so saveSettings can write the extra class path back; the screen has no
			// field for it.
			extraPath = settings.extraElement == null ? null : settings.extraElement.text;
			// Set only after every field is filled, so a failed load leaves the previous file for
			// the choosers and auto-save.
			settingsFile = file;
			statusField.setText(Messages.translate(Messages.SETTINGS_LOADED_FROM, file));
		} catch (Throwable t) {
			statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, t));
		}
	}

	/** Writes the settings file Main reads: the screen's fields, the name mappings and the UUIDs */
	void saveSettings(File file) {
		if (file == null) {
			return;
		}
		try {
			PrintStream out = new PrintStream(new FileOutputStream(file));
			// The type library UUID and WrapperGenerator's UUID cache, where each class is looked
			// up before new GUIDs are made, are written along with the fields.
			NameMapping.write(out, classesField.getText().trim(), outDirField.getText().trim(), Main.typelibUuid,
					idlNameField.getText().trim(), nameMappings, WrapperGenerator.getUuidCache(), extraPath);
			out.close();
			// After a save, auto-save on exit writes to this same file without asking.
			settingsFile = file;
			statusField.setText(Messages.translate(Messages.SETTINGS_SAVED_TO, file));
		} catch (Throwable t) {
			statusField.setText(Messages.translate(Messages.UNEXPECTED_EXCEPTION, t));
		}
	}

	public static void main(String[] args) {
		new MainDialog().setVisible(true);
	}
}
