package com.lantelio.java2com;

import java.util.Hashtable;

/**
 * The main screen of the classic mode, with the classic name mapping screen.
 */
class ClassicMainDialog extends MainDialog {
	void editNames(Hashtable classInfos) {
		new NameMappingDialog(this, classInfos, nameMappings).setVisible(true);
	}

	public static void main(String[] args) {
		new ClassicMainDialog().setVisible(true);
	}
}
