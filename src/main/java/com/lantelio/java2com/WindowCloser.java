package com.lantelio.java2com;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the name mappings editor like its cancel button */
class WindowCloser extends WindowAdapter {
	private NameMappingsEditor editor;

	WindowCloser(NameMappingsEditor editor) {
		this.editor = editor;
	}

	public void windowClosing(WindowEvent e) {
		editor.dispose();
	}
}
