package com.dorrotor.license;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.n3.nanoxml.m;
import net.n3.nanoxml.q;

class JintegraLicParser
implements LicenseCommand
{
    private JintegraCrypto crypto = null;
    private String customerName = "";
    private String licenseCode = "";
    private static boolean loaded = true;

    protected JintegraLicParser() {
    }

    private void parseLicense(final String s, final InputStream inputStream) {
        try {
            final net.n3.nanoxml.g parser = q.a();
            parser.a(m.a(s, inputStream));
            final Enumeration elements = ((net.n3.nanoxml.e)parser.e()).e();
            while (elements.hasMoreElements()) {
                final net.n3.nanoxml.e element = (net.n3.nanoxml.e)elements.nextElement();
                if (element.c().equals(unscramble(""))) {
                    this.customerName = element.o();
                    this.initCrypto(this.customerName);
                }
                if (element.c().equals(unscramble(""))) {
                    this.licenseCode = element.o();
                    JintegraHelpers.storeValue(this.licenseCode);
                }
                if (element.c().equals(unscramble(""))) {
                    final Enumeration children = element.e();
                    while (children.hasMoreElements()) {
                        final net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
                        if (child.c().equals(unscramble(""))) {
                            this.parseEntry(child.o(), child.e(unscramble(""), ""));
                        }
                        if (child.c().equals(unscramble(""))) {
                            JintegraHelpers.serializedData = com.dorrotor.license.Acme.Crypto.a.a(com.dorrotor.license.Acme.Crypto.a.b(this.crypto.decrypt(child.o())));
                        }
                        if (child.c().equals(unscramble(""))) {
                            this.parseProducts(child);
                        }
                    }
                }
            }
        }
        catch (Exception t) {
            JintegraHelpers.logFailure(t);
            throw new LicenseException(unscramble(""));
        }
    }
    
    protected void load(final String s, final InputStream inputStream) {
        try {
            // the license is parsed only once per process
            if (JintegraLicParser.loaded) {
                this.parseLicense(s, inputStream);
                JintegraLicParser.loaded = false;
            }
        }
        catch (Exception t) {
            JintegraHelpers.logFailure(t);
            throw new LicenseException(unscramble(""));
        }
    }
    
    private void parseProducts(final net.n3.nanoxml.e element) {
        try {
            final SecureVector vector = new SecureVector();
            final Enumeration children = element.e();
            while (children.hasMoreElements()) {
                final net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
                if (child.c().equals(unscramble(""))) {
                    final JintegraProductSpecificLicenseImpl jintegraProductSpecificLicenseImpl = new JintegraProductSpecificLicenseImpl();
                    jintegraProductSpecificLicenseImpl.product = this.customerName;
                    jintegraProductSpecificLicenseImpl.version = this.licenseCode;
                    this.readIdentity(child, jintegraProductSpecificLicenseImpl);
                    this.readCode(child, jintegraProductSpecificLicenseImpl);
                    this.readDates(child, jintegraProductSpecificLicenseImpl);
                    vector.addElement(this, jintegraProductSpecificLicenseImpl);
                }
            }
            Container.register(unscramble(""), vector);
        }
        catch (Exception t) {
            JintegraHelpers.logFailure(t);
            throw new LicenseException(unscramble(""));
        }
    }
    
    private void parseEntry(final String s, String s2) {
        final String decoded = this.crypto.decrypt(s);
        if (!s2.equals("")) {
            s2 = this.crypto.decrypt(s2);
        }
        final CheckState checkState = new CheckState();
        int n = 1;
        // first token is the provider, second token the name
        final StringTokenizer tokenizer = new StringTokenizer(decoded, "");
        while (tokenizer.hasMoreTokens()) {
            final String nextToken = tokenizer.nextToken();
            if (n == 1) {
                checkState.provider = nextToken;
            }
            if (n == 2) {
                checkState.name = nextToken;
            }
            ++n;
        }
        checkState.detail = s2;
        Container.register(unscramble(""), checkState);
    }
    
    private void initCrypto(final String s) {
        final JintegraConstants key = new JintegraConstants();
        final String string = new StringBuffer().append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(key.lookup(unscramble(""), this)).append(unscramble("")).append(s).toString();
        this.crypto = new JintegraCrypto(string);
    }
    
    private void readIdentity(final net.n3.nanoxml.e element, final JintegraProductSpecificLicenseImpl jintegraProductSpecificLicenseImpl) {
        final String a = element.e(unscramble(""), "");
        final String a2 = element.e(unscramble(""), "");
        jintegraProductSpecificLicenseImpl.vendor = a;
        jintegraProductSpecificLicenseImpl.licenseKey = a2;
    }
    
    private void readCode(final net.n3.nanoxml.e element, final JintegraProductSpecificLicenseImpl jintegraProductSpecificLicenseImpl) {
        final Enumeration children = element.e();
        while (children.hasMoreElements()) {
            final net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
            if (child.c().equals(unscramble(""))) {
                jintegraProductSpecificLicenseImpl.parseLicense(this.crypto.decrypt(child.o()));
            }
        }
    }
    
    private void readDates(final net.n3.nanoxml.e element, final JintegraProductSpecificLicenseImpl jintegraProductSpecificLicenseImpl) {
        final Enumeration children = element.e();
        while (children.hasMoreElements()) {
            final net.n3.nanoxml.e child = (net.n3.nanoxml.e)children.nextElement();
            if (child.c().equals(unscramble(""))) {
                jintegraProductSpecificLicenseImpl.scope = this.crypto.decrypt(child.o());
            }
            if (child.c().equals(unscramble(""))) {
                jintegraProductSpecificLicenseImpl.phrase = this.crypto.decrypt(child.o());
            }
        }
    }
    
    // XOR-decodes an obfuscated string literal with a five-value key cycle
    private static String unscramble(final String s) {
        final char[] charArray = s.toCharArray();
        final int length = charArray.length;
        for (int i = 0; i < length; ++i) {
            int n = 101;
            switch (i % 5) {
                case 1: {
                    n = 59;
                    break;
                }
                case 0: {
                    n = 90;
                    break;
                }
                case 2: {
                    n = 112;
                    break;
                }
                case 3: {
                    n = 33;
                    break;
                }
            }
            charArray[i] ^= (char)n;
        }
        return new String(charArray);
    }
}
