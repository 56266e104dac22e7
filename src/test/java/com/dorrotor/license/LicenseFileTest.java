package com.dorrotor.license;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class LicenseFileTest {

    @Test
    public void theParserRefusesABrokenFileAndReadsTheLicenseOnce() {
        JintegraLicParser parser = new JintegraLicParser();
        try {
            parser.load("broken", new ByteArrayInputStream("<root><entry>".getBytes()));
            fail();
        } catch (LicenseException expected) {
        }
        // the tag names are blank: a well formed file is read, no entry matches
        parser.load("file", new ByteArrayInputStream("<root><entry>0a1b</entry><group><entry/></group></root>".getBytes()));
        parser.load("broken", new ByteArrayInputStream("<root>".getBytes()));
    }

    @Test
    public void aLicenseStringWithAWrongDigestIsRefused() {
        JintegraProductSpecificLicenseImpl product = new JintegraProductSpecificLicenseImpl();
        product.vendor = "vendor";
        product.product = "customer";
        try {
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
            new LicenseKey("222222222", getClass().getName());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void theToolStopsAtItsTempDirectoryAndLeavesTheJarAlone() throws Exception {
        File jar = File.createTempFile("tool", ".jar");
        jar.deleteOnExit();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("a.txt"));
        out.write(1);
        out.close();
        byte[] before = Files.readAllBytes(jar.toPath());
        PrintStream err = System.err;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setErr(new PrintStream(text));
        try {
            JintegraLicenseTool.main(new String[] {"install", jar.getPath()});
            JintegraLicenseTool.main(new String[] {"remove", jar.getPath()});
        } finally {
            System.setErr(err);
        }
        assertTrue(text.toString().contains(IllegalArgumentException.class.getName()));
        assertArrayEquals(before, Files.readAllBytes(jar.toPath()));
    }
}
