/*
 * Loads the license file located through JintegraHelpers and hands it to JintegraLicParser. It
 * also instantiates the provider class named in the stored CheckState, serializes it, passes the
 * bytes through Acme.Crypto and a digest, and binds the instance to a new LicenseChecker2.
 * Failures in either step surface as LicenseException.
 */
package com.dorrotor.license;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;

class JintegraLicenseManager implements LicenseManager {

    protected JintegraLicenseManager() {
    }

    public void loadLicense() {
        // Obtain license
        String licUrl = JintegraHelpers.getResourceUrl();

        InputStream licenseStream = JintegraHelpers.openResourceStream();

        // A null URL stops loading with a LicenseException before the parser runs.
        if (null == licUrl) {
            LicenseException le = new LicenseException(decodeString(""));
            throw (le);
        }

        new JintegraLicParser().load(licUrl, licenseStream);
    }

    public LicenseChecker2 instantiateProvider() {
        LicenseChecker2 newChecker = new LicenseChecker2();
        Object impl = null;
        CheckState checkState = (CheckState) Container.getValue(decodeString(""));

        try {
            // Both provider and name come from the CheckState in Container; newInstance needs an
            // accessible no-argument constructor.
            Class cls = Class.forName(checkState.provider);
            impl = cls.newInstance();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // writeObject needs impl to be Serializable; otherwise NotSerializableException goes
            // to the catch below.
            oos.writeObject(impl);

            byte input[] = bos.toByteArray();
            byte[] guard = com.dorrotor.license.Acme.Crypto.a.c(input);
            JintegraHelpers.computeDigest(guard);

        } catch (Throwable thr) {
            JintegraHelpers.logFailure(thr);
            String errorString = decodeString("");
            LicenseException le = new LicenseException(errorString);
            throw le;
        }
        newChecker.bind(impl, checkState.name);
        return newChecker;
    }

    // XOR with a repeating five-value key
    private static String decodeString(String encodedString) {
        char[] workArray = encodedString.toCharArray();
        int n = workArray.length;
        for (int i = 0; i < n; i++) {
            int key;
            // Uses the same scheme as the checker's decodeString but with its own five keys, so an
            // encoded string only decodes in the class it belongs to.
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 84;
                    break;
            }
            workArray[i] = (char) (workArray[i] ^ key);
        }
        return new String(workArray);
    }

}
