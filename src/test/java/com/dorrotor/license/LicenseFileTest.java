/*
 * Tests license input handling: the XML parser refuses a malformed file, a product license string
 * with the wrong digest is refused, and a LicenseKey that fails verification yields no code or
 * date. An input of the wrong length is rejected as soon as the key is constructed.
 */
package com.dorrotor.license;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LicenseFileTest {

    @Test
    public void theParserRefusesABrokenFileAndReadsTheLicenseOnce() {
        JintegraLicParser parser = new JintegraLicParser();
        try {
            // The element is never closed, so the load fails with LicenseException.
            parser.load("broken", new ByteArrayInputStream("<root><entry>".getBytes()));
            fail();
        } catch (LicenseException expected) {
        }
        // the tag names are blank: a well formed file is read, no entry matches
        parser.load("file", new ByteArrayInputStream("<root><entry>0a1b</entry><group><entry/></group></root>".getBytes()));
        // Input like the one refused above now loads without an exception, after a file has been
        // read once.
        parser.load("broken", new ByteArrayInputStream("<root>".getBytes()));
    }

    @Test
    public void aLicenseStringWithAWrongDigestIsRefused() {
        JintegraProductSpecificLicenseImpl product = new JintegraProductSpecificLicenseImpl();
        product.vendor = "vendor";
        product.product = "customer";
        try {
            // The digest is computed from a string other than the product's own fields, so
            // parseLicense must refuse it.
            product.parseLicense(JintegraHelpers.computeDigest("other"));
            fail();
        } catch (LicenseException expected) {
        }
    }

    @Test
    public void aLicenseKeyThatDoesNotVerifyIsNotRead() throws Exception {
        LicenseKey key = new LicenseKey("22222222ABCDEFGH22222", getClass().getName());
        assertFalse(key.isValid());
        assertNull(key.getCode());
        assertNull(key.getDate());
        try {
            // A nine-character key is refused in the constructor itself, not later by isValid.
            new LicenseKey("222222222", getClass().getName());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
