package com.dorrotor.license;

/**
 * Marks the classes that may read the license data (see SecureVector).
 */
interface LicenseCommand {
}
