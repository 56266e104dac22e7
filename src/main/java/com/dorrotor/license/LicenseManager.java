package com.dorrotor.license;

/**
 * Loads the license and hands out the checker that applies it.
 */
public interface LicenseManager {

    void loadLicense();

    LicenseChecker2 instantiateProvider();

    default void initialize() {
        loadLicense();
    }

    default LicenseChecker2 getChecker() {
        return instantiateProvider();
    }
}
