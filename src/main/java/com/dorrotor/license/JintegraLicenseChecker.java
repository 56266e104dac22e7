/*
 * Decides whether the product may run by reading the license list stored in Container and checking
 * the licenses in it. doCheck first writes every license into supportTo. It then prefers the first
 * license with one particular scope, checks that license's version and its forbidden marker
 * classes, and for a time-limited type falls back to a phrase-matched license from
 * findValidLicense once the preferred one has expired. Failures throw LicenseException, except a
 * failure while reading the list, which prints messages and exits the JVM. The static bannerShown
 * flag lets the banner appear at most once.
 */
package com.dorrotor.license;

import com.lantelio.jintegra.Banner2;
import com.lantelio.jintegra.Version;

import java.io.Serializable;

class JintegraLicenseChecker extends LicenseChecker implements LicenseCommand, Serializable, Runnable {

    /**
     * Starts true and is cleared by the first banner print, so showBanner and showBannerWithLimit
     * together print at most once; being static, it is shared by all checker instances.
     */
    private static boolean bannerShown = true;

    protected JintegraLicenseChecker() {
    }

    /**
     * Never returns false: each path either returns true, throws LicenseException or exits the
     * JVM. issueTo is not written; supportTo gets the toString of every stored license, in list
     * order, before any check runs.
     */
    public boolean doCheck(StringBuffer issueTo, StringBuffer supportTo) {
        try {
            new JintegraLicenseManager();
            // If the stored value is null or not a SecureVector, the resulting exception lands in
            // the catch below rather than propagating.
            SecureVector slics = (SecureVector) Container.getValue(decodeString(""));
            for (int j = 0; j < slics.size(this); j++) {
                JintegraProductSpecificLicenseImpl oslic = (JintegraProductSpecificLicenseImpl) slics.elementAt(this, j);
                supportTo.append(oslic.toString());
            }
        } catch (Exception ex) {
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            // Status 0 ends the JVM as a normal exit, so callers never see an exception from a
            // broken license list.
            System.exit(0);
        }

        // A null result means no license has the preferred scope, and control skips to the
        // phrase-matched search after this block.
        JintegraProductSpecificLicenseImpl lic = findFirstLicense();
        if (null != lic) {
            checkVersion(lic);
            // Both checks throw rather than return, so a failing preferred license stops doCheck
            // without trying the fallback.
            checkForbiddenClasses(lic);
            if (lic.details.type.equals(decodeString(""))) {
                // For the time-limited type, an unexpired license shows the countdown banner and
                // succeeds at once.
                if (!isExpired(lic.details.dateMillis, lic.level)) {
                    showBannerWithLimit(lic);
                    recordLicenseUse();
                    return true;
                }

                // The first license has expired, fall back to another one
                JintegraProductSpecificLicenseImpl validLicense = findValidLicense();
                if (null == validLicense)
                    throw new LicenseException(decodeString(""));

                if (validLicense.scope.equals(decodeString("")))
                    throw new LicenseException(decodeString(""));

                // A fallback of another type leaves this block and continues below with the
                // preferred license, so lic, not validLicense, decides the banner and the recorded
                // use.
                if (validLicense.details.type.equals(decodeString(""))) {
                    if (isExpired(validLicense.details.dateMillis, validLicense.level))
                        throw new LicenseException(decodeString(""));

                    showBannerWithLimit(validLicense);
                    return true;
                }
            }

            // Runs for a preferred license that is not time-limited, and also for an expired one
            // whose fallback had another type; this type gets the banner without a day count.
            if (lic.details.type.equals(decodeString(""))) {
                showBanner(lic);
            }

            recordLicenseUse();
            return true;
        }

        // Reached only when no license has the preferred scope; the phrase-matched license then
        // needs a version check and, for the time-limited type, must be unexpired.
        JintegraProductSpecificLicenseImpl validLicense = findValidLicense();
        if (null == validLicense)
            throw new LicenseException(decodeString(""));
        checkVersion(validLicense);

        // A fallback with this scope is rejected even though findValidLicense accepted it.
        if (validLicense.scope.equals(decodeString("")))
            throw new LicenseException(decodeString(""));

        if (validLicense.details.type.equals(decodeString(""))) {
            if (isExpired(validLicense.details.dateMillis, validLicense.level))
                throw new LicenseException(decodeString(""));

            showBannerWithLimit(validLicense);
        }

        recordLicenseUse();

        return true;
    }

    /**
     * Linear scan that returns the earliest match in list order, or null for an empty list or no
     * match.
     */
    private JintegraProductSpecificLicenseImpl findFirstLicense() {
        SecureVector products = (SecureVector) Container.getValue(decodeString(""));

        for (int i = 0; i < products.size(this); i++) {
            JintegraProductSpecificLicenseImpl license = (JintegraProductSpecificLicenseImpl) products.elementAt(this, i);
            if (license.scope.equals(decodeString("")))
                return license;
        }

        return null;
    }


    private void checkVersion(JintegraProductSpecificLicenseImpl lic) {
        // lic.count is compared with the integer that parseLeadingInt takes from the version
        // string; a count below it throws, while an equal or greater count passes, e.g. count 4
        // against 5 fails.
        int major = JintegraHelpers.parseLeadingInt(Version.getVersion());
        if (lic.count < major) {
            StringBuffer err = new StringBuffer();
            err.append(decodeString(""));
            err.append(lic.product);
            err.append(decodeString(""));
            err.append(Version.getVersion());
            err.append(decodeString(""));
            err.append(decodeString(""));
            throw new LicenseException(err.toString());
        }
    }

    private void checkForbiddenClasses(JintegraProductSpecificLicenseImpl lic) {
        // Case-insensitive, unlike the other type comparisons here; for other types the marker
        // classes are not probed.
        if (lic.details.type.equalsIgnoreCase(decodeString(""))) {
            // The three probes run in order, and the first loadable class throws with its own
            // message.
            if (hasFirstMarkerClass()) {
                throw new LicenseException(decodeString(""));
            }
            if (hasSecondMarkerClass()) {
                throw new LicenseException(decodeString(""));
            }
            if (hasThirdMarkerClass()) {
                throw new LicenseException(decodeString(""));
            }
        }
    }

    /**
     * Return true if the marker class can be loaded
     */
    private boolean hasFirstMarkerClass() {
        try {
            // Class.forName also initializes a class it finds, running its static initializers;
            // errors other than ClassNotFoundException propagate to the caller.
            Class.forName(decodeString(""));
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    /**
     * Return true if the marker class can be loaded
     */
    private boolean hasSecondMarkerClass() {
        try {
            Class.forName(decodeString(""));
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    /**
     * Return true if the marker class can be loaded
     */
    private boolean hasThirdMarkerClass() {
        try {
            Class.forName(decodeString(""));
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    /**
     * Scans like findFirstLicense, but matches on details.type instead of scope.
     */
    private JintegraProductSpecificLicenseImpl findLicenseByProduct() {
        SecureVector products = (SecureVector) Container.getValue(decodeString(""));

        for (int i = 0; i < products.size(this); i++) {
            JintegraProductSpecificLicenseImpl license = (JintegraProductSpecificLicenseImpl) products.elementAt(this, i);
            if (license.details.type.equals(decodeString("")))
                return license;
        }
        return null;
    }


    private JintegraProductSpecificLicenseImpl findValidLicense() {
        // prepareCheck runs on every call, before any containsPhrase test in the scan.
        prepareCheck();

        SecureVector products = (SecureVector) Container.getValue(decodeString(""));
        for (int i = 0; i < products.size(this); i++) {
            JintegraProductSpecificLicenseImpl license = (JintegraProductSpecificLicenseImpl) products.elementAt(this, i);

            // Only licenses of the two accepted scopes are matched against their phrase
            if (license.scope.equals(decodeString("")) || license.scope.equals(decodeString(""))) {
                // The first license in list order that has an accepted scope and a phrase that
                // containsPhrase accepts wins; later matches are ignored.
                if (containsPhrase(license.phrase))
                    return license;
            }
        }
        return null;
    }

    /**
     * Prints the banner and fixed lines to standard error; once bannerShown is false, later calls
     * print nothing.
     */
    private void showBanner(JintegraProductSpecificLicenseImpl lic) {
        if (bannerShown) {
            System.err.println("\n");
            Banner2.printBanner();
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));

            bannerShown = false;
        }
    }

    private void showBannerWithLimit(JintegraProductSpecificLicenseImpl lic) {
        if (bannerShown) {
            // The value from daysSince on the license date is printed between two text fragments
            // as the day count.
            int daysLeft = daysSince(lic.details.dateMillis);
            System.err.println("\n");
            Banner2.printBanner();
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString("") + daysLeft + decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));
            System.err.println(decodeString(""));

            bannerShown = false;
        }
    }

    /**
     * A daemon thread does not keep the JVM alive, but it still ends the JVM through run() when
     * its sleep finishes.
     */
    private void startTimeoutThread() {
        Thread myThread = new Thread(this);
        myThread.setDaemon(true);
        myThread.start();
    }

    private void recordLicenseUse() {
        // A new SerialChecker receives this checker for each recorded use.
        new SerialChecker().verify(this);
    }

    // Terminates the process after two hours
    public void run() {
        int timeoutLimit = 7200000;

        try {
            // An interrupt or other exception ends the sleep early and still reaches System.exit.
            Thread.sleep(timeoutLimit);
        } catch (Exception ex) {
        }

        System.exit(0);
    }

    // XOR with a repeating five-value key
    private static String decodeString(String encodedString) {
        char[] workArray = encodedString.toCharArray();
        int n = workArray.length;
        for (int i = 0; i < n; i++) {
            int key;
            // The key repeats with period five: character 0 uses 44, character 5 uses 44 again,
            // and character 6 uses 50. Applying the method twice returns the input, because XOR
            // with the same key cancels.
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 81;
                    break;
            }
            // All keys are below 128, so characters outside ASCII keep their high bits.
            workArray[i] = (char) (workArray[i] ^ key);
        }
        return new String(workArray);
    }

}
