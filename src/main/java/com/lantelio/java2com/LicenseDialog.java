/*
 * Holds a company, contact email and license code, edited in a lazily built AWT frame whose text
 * changes revalidate and enable Save. isValid hashes a key built from company and email with
 * ByteDigest and compares the first 16 digest bytes with the 32-hex-digit code. On a match it
 * stores the values and keeps the digest in licenseData. Save and Load serialize this object to a
 * chosen file, and loading accepts only this class. writeLicense relies on isValid having filled
 * licenseData before it prints the company and two digests.
 */
package com.lantelio.java2com;

import java.awt.Button;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.PrintStream;
import java.io.Serializable;

class LicenseDialog implements Serializable, ActionListener, TextListener
{
	/**
	 * Only these three strings are serialized, since every other field is transient.
	 */
	String company = "";
	String contactEmail = "";
	String licenseCode = "";

	/**
	 * The last chosen directory and file prefill the next file dialog and are not saved.
	 */
	transient String directory;
	transient String fileName;

	transient Button loadButton, saveButton, closeButton;
	transient Frame licenseFrame;

	transient TextField emailField, companyField, codeField;

	/**
	 * Set only by a successful isValid, and never restored by Load.
	 */
	transient byte [] licenseData;


	public void textValueChanged(TextEvent e)
	{
		// Runs the full validation on every text change.
		saveButton.setEnabled(isValid());
	}
	boolean isValid()
	{
		// Builds the fields if needed, since writeLicense can call this before the dialog is
		// shown.
		buildUi();

		String c = companyField.getText().trim();
		String ce = emailField.getText().trim();
		String cc = codeField.getText().trim();

		// 32 characters means two hex digits for each of the 16 compared digest bytes.
		if(c.length() == 0 || ce.length() == 0 || cc.length() != 32) return false;

		String key = scramble("") + c + scramble("") + ce + scramble("");
		byte [] byteKey = key.getBytes();
		// These five writes overwrite the last five bytes of the key, so the key must be at least
		// five bytes long or indexing throws.
		byteKey[byteKey.length - 4] = 'e';
		byteKey[byteKey.length - 2] = 'u';
		byteKey[byteKey.length - 5] = 'x';
		byteKey[byteKey.length - 3] = 'n';
		byteKey[byteKey.length - 1] = '!';

		ByteDigest dg = new ByteDigest();
		dg.reset();
		dg.update(byteKey, byteKey.length);
		byte [] digest = dg.digest();

		for(int i = 0; i < 16; ++i) {
			// Each hex pair is parsed and narrowed to a signed byte, e.g. "ff" gives 255 and then
			// -1, matching a digest byte of -1; a non-hex pair throws NumberFormatException.
			byte actual = Integer.valueOf(cc.substring(i * 2, i * 2 + 2), 16).byteValue();

			if(digest[i] != actual) return false;
		}

		// Stored only after all 16 bytes match, so an invalid entry leaves the previous values in
		// place.
		company = c;
		contactEmail = ce;
		licenseCode = cc;
		licenseData = digest;

		return true;
	}
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == closeButton) {
			// Hides without disposing, so showDialog can show the same frame again.
			licenseFrame.setVisible(false);
		}
		if (e.getSource() == saveButton) {
			FileDialog fd = new FileDialog(licenseFrame, Messages.SAVE_LICENSE_DIALOG_TITLE, FileDialog.SAVE);
			fd.setDirectory(directory);
			fd.setFile(fileName);
			fd.show();
			// A null file name means the dialog was cancelled.
			if (fd.getFile() == null) {
				return;
			}
			directory = fd.getDirectory();
			fileName = fd.getFile();

			try {
				File file = new File(fd.getDirectory(), fd.getFile());
				ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file));
				// Transient UI state and licenseData are skipped, so the file holds only the three
				// strings.
				os.writeObject(this);
				os.close();
			}
			catch (IOException ex) {
				return;
			}
		}
		if (e.getSource() == loadButton) {
			FileDialog fd = new FileDialog(licenseFrame, Messages.LOAD_LICENSE_DIALOG_TITLE, FileDialog.LOAD);
			fd.setDirectory(directory);
			fd.setFile(fileName);
			fd.show();
			if (fd.getFile() == null) {
				return;
			}
			directory = fd.getDirectory();
			fileName = fd.getFile();

			try {
				File file = new File(directory, fileName);
				ObjectInputStream os = new ObjectInputStream(new FileInputStream(file)) {
					protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
					{
						// Any class descriptor other than LicenseDialog raises
						// InvalidClassException, which the catch below swallows, abandoning the
						// load.
						if (!LicenseDialog.class.getName().equals(desc.getName())) {
							throw new InvalidClassException(desc.getName());
						}
						return super.resolveClass(desc);
					}
				};
				LicenseDialog other = (LicenseDialog)os.readObject();
				os.close();

				// Only the persisted strings are copied, and licenseData stays as it was until
				// isValid runs again.
				company = other.company;
				contactEmail = other.contactEmail;
				licenseCode = other.licenseCode;
				companyField.setText(company);
				emailField.setText(other.contactEmail);
				codeField.setText(other.licenseCode);
			}
			catch (Exception ex) {
			}
		}
	}

	void writeLicense(PrintStream oi, String productName) throws IOException
	{
		try {
			// An invalid license still produces three fixed lines, without digests.
			if(!isValid()) {
				oi.println(scramble(""));
				oi.println(scramble(""));
				oi.println(scramble(""));
				return;
			}

			oi.println(scramble("") +company + scramble(""));

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			{
		// write the contents in 'data' for which the digest will be computed
				String data = scramble("") + company + scramble("") + productName + scramble("");

				byte [] byteData = data.getBytes();
				// Replacing the first byte with 7 requires the data string to be non-empty.
				byteData[0] = 7;
				ByteDigest dg = new ByteDigest();
				dg.reset();
				dg.update(byteData, byteData.length);
				// Chaining the 16-byte license digest makes the result depend on company, product
				// name and license code together.
				dg.update(licenseData, 16);
				byte [] digest = dg.digest();

				// write the digest of the data and license, then the license digest
				oi.print(scramble(""));
				for(int j = 0; j < digest.length; ++j) {
					// Bytes print as signed decimals, each followed by a separator.
					oi.print(digest[j] + scramble(""));
				}
				oi.println(scramble(""));
				oi.print(scramble(""));
				// The second digest line lists the stored license digest itself.
				for(int j = 0; j < licenseData.length; ++j) {
					oi.print(licenseData[j] + scramble(""));
				}
				oi.println(scramble(""));
			}
		} catch(Exception e) {e.printStackTrace();}
	}

	void buildUi()
	{
		// loadButton serves as the marker that the UI already exists, so it is built only once.
		if(loadButton != null) return;
		loadButton = new Button(Messages.LOAD);
		saveButton = new Button(Messages.SAVE);
		closeButton = new Button(Messages.CLOSE);
		licenseFrame = new Frame(Messages.LICENSE_INFORMATION);
		// The fields start with the current persisted values, e.g. those restored by
		// deserialization.
		emailField = new TextField(contactEmail, 40);
		companyField = new TextField(company, 40);
		codeField = new TextField(licenseCode, 40);

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints gb = new GridBagConstraints();
		gb.fill = GridBagConstraints.BOTH;
		gb.gridwidth = GridBagConstraints.REMAINDER;
		gb.weightx = 1.0;

		licenseFrame.setLayout(gridbag);

		licenseFrame.add(new Label(Messages.COMPANY));
		licenseFrame.add(companyField);
		gridbag.setConstraints(companyField, gb);
		licenseFrame.add(new Label(Messages.CONTACT_EMAIL));
		licenseFrame.add(emailField);
		gridbag.setConstraints(emailField, gb);
		licenseFrame.add(new Label(Messages.LICENSE_CODE));
		licenseFrame.add(codeField);
		gridbag.setConstraints(codeField, gb);

		Container pp = new Panel();
		pp.add(loadButton, scramble(""));
		pp.add(saveButton, scramble(""));
		pp.add(closeButton, scramble(""));

		licenseFrame.add(pp);
		gridbag.setConstraints(pp, gb);
		licenseFrame.pack();
		// This object is the single listener for every button and field, dispatching on the event
		// source.
		loadButton.addActionListener(this);
		saveButton.addActionListener(this);
		closeButton.addActionListener(this);
		emailField.addTextListener(this);
		companyField.addTextListener(this);
		codeField.addTextListener(this);
	}
	void showDialog()
	{
		buildUi();
		// Save starts enabled only when the current field contents validate.
		saveButton.setEnabled(isValid());
		licenseFrame.setVisible(true);
	}
	private static String scramble(String value)
	{
		char[] cv = value.toCharArray();
		for(int i = 0, len = cv.length; i < len; ++i) {
			char ch = cv[i];
			// Uses the same XOR scheme as in ContextLoader, with a different five-value mask.
			int cm = (i % 5) == 0 ? 0x28 :
				(i % 5) == 1 ? 0x3a :
				(i % 5) == 2 ? 0x78 :
				(i % 5) == 3 ? 0x52 :
				0x5b;

			cv[i] = (char)(ch ^ cm);
		}
		return new String(cv);
	}
}
