/*
 * Tests four parts of the license code: the factory and manager lookup, refusal of a product whose
 * scope does not apply, the day arithmetic of expiry, and the phrase search over stack-trace
 * lines. Each test builds its own checker. The scope test registers a product list with Container
 * before calling doCheck.
 */
package com.dorrotor.license;

import static org.junit.Assert.*;

import org.junit.Test;

public class LicenseCheckTest {
    /**
     * Milliseconds in a day: 86,400,000. It is computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void theRuntimeCheckFindsNoLicenseAndTheManagerRefuses() {
        // the package names the factory knows are blank: no class gets a license
        assertNull(LicenseFactory.getLicense(LicenseCheckTest.class));
        LicenseManager manager = new JintegraLicenseManager();
        try {
            // getChecker must throw LicenseException after initialize. fail() is reached only if
            // it returns normally.
            manager.initialize();
            manager.getChecker();
            fail();
        } catch (LicenseException expected) {
        }
    }

    @Test
    public void aLicenceOfAnotherScopeIsRefusedThoughItsPhraseIsOnTheStack() {
        // the parser's product tags are blank, so the products are registered as it would
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        JintegraProductSpecificLicenseImpl other = new JintegraProductSpecificLicenseImpl();
        other.scope = "other";
        other.phrase = "aLicenceOfAnotherScopeIsRefused";
        other.licenseData.dateMillis = String.valueOf(System.currentTimeMillis());
        SecureVector products = new SecureVector();
        products.addElement(checker, other);
        Container.register("", products);
        try {
            checker.doCheck(new StringBuffer(), new StringBuffer());
            fail();
        } catch (LicenseException expected) {
        }
    }

    @Test
    public void expiryCountsDaysAndLongPeriodsDoNotOverflow() {
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        long now = System.currentTimeMillis();
        // A date three days old against a two-day limit is expired. One day old is not. An empty
        // date also counts as expired.
        assertTrue(checker.isExpired(String.valueOf(now - 3 * DAY), 2));
        assertFalse(checker.isExpired(String.valueOf(now - DAY), 2));
        assertTrue(checker.isExpired("", 2));
        // A limit of 30000 days is 2,592,000,000,000 ms, far beyond the int range. A one-day-old
        // date must still be inside it.
        assertFalse(checker.isExpired(String.valueOf(now - DAY), 30000));
        // 3 days plus 1000 ms divided by DAY is 3.00001, so daysSince rounds down to whole days.
        assertEquals(3, checker.daysSince(String.valueOf(now - 3 * DAY - 1000)));
    }

    @Test
    public void phrasesAreFoundAnywhereInTheStackTrace() {
        JintegraLicenseChecker checker = new JintegraLicenseChecker();
        // prepareCheck fills entries from the current stack trace, so the name of this test method
        // is found there.
        checker.prepareCheck();
        assertTrue(checker.containsPhrase("phrasesAreFoundAnywhereInTheStackTrace"));
        assertFalse(checker.containsPhrase("noSuchMethodOnTheStack"));
        // With the entries replaced by one line, the match is by substring. "Caller" and the whole
        // line are found, but "Callers" is not, because it runs past the text.
        checker.entries.removeAllElements();
        checker.entries.addElement("at some.pkg.Caller");
        assertTrue(checker.containsPhrase("Caller"));
        assertTrue(checker.containsPhrase("at some.pkg.Caller"));
        assertFalse(checker.containsPhrase("Callers"));
    }
}
