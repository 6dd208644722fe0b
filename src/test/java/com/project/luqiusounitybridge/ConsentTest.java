/*
 * Tests how IAB TCF keys in the default shared preferences drive consent. The first test writes
 * European-style keys, inits against a European IP answer and checks that AdjustTracker ends up
 * with a PersonalizedConsentMap. The second test calls ConsentManager's static readers directly as
 * the keys change.
 */
package com.project.luqiusounitybridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.project.luqiusocore.AdjustTracker;
import com.project.luqiusocore.ConsentManager;
import com.project.luqiusocore.PersonalizedConsentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends SdkTestSupport {

    /**
     * Builds an 800-character string of zeros with only index 754 set from the flag; both tests
     * use it for the vendor consent and legitimate interest keys.
     */
    private static String vendorBits(boolean google) {
        StringBuilder bits = new StringBuilder("0".repeat(800));
        bits.setCharAt(754, google ? '1' : '0');
        return bits.toString();
    }

    @Test
    public void europeanAnswerWithTcfPrefsGivesPersonalizedConsent() throws Exception {
        // This must happen before init, so that init builds a new manager that reads these
        // preferences.
        ConsentManager.instance = null; // made once per process, and the other test made one
        // apply() updates the in-memory preferences at once, so init sees them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "1101")
                .putString("IABTCF_VendorConsents", vendorBits(true))
                .apply();

        assertTrue(init(true).getBoolean("hasSuccess"));

        assertTrue(AdjustTracker.consentParams instanceof PersonalizedConsentMap);
        assertEquals(true, AdjustTracker.consentParams.get("eea"));
        // With purpose string "1101" and the vendor bit set, ad_personalization is false while
        // ad_user_data is true.
        assertEquals(false, AdjustTracker.consentParams.get("ad_personalization"));
        assertEquals(true, AdjustTracker.consentParams.get("ad_user_data"));
    }

    @Test
    public void tcfReadersFollowPurposeAndGoogleVendorBits() {
        ConsentManager.instance = new ConsentManager(activity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // With no IABTCF keys stored, each reader returns null rather than false.
        assertNull(ConsentManager.isGdprApplicable());
        assertNull(ConsentManager.hasPurposeConsents());
        assertNull(ConsentManager.hasVendorConsentSet());

        prefs.edit().putInt("IABTCF_gdprApplies", 0).putString("IABTCF_PurposeConsents", "1101")
                .putString("IABTCF_VendorConsents", vendorBits(true)).apply();
        assertEquals(false, ConsentManager.isGdprApplicable());
        // The same "1101" string makes hasPurposeConsents false but the combined
        // purpose-and-vendor check true.
        assertEquals(false, ConsentManager.hasPurposeConsents());
        assertEquals(true, ConsentManager.hasPurposeAndVendorConsents());
        assertEquals(true, ConsentManager.hasVendorConsentSet());

        // Moving the bit from consents to legitimate interests fails the combined check, while
        // hasVendorConsentSet still accepts it.
        prefs.edit().putString("IABTCF_VendorConsents", vendorBits(false))
                .putString("IABTCF_VendorLegitimateInterests", vendorBits(true)).apply();
        assertEquals(false, ConsentManager.hasPurposeAndVendorConsents());
        assertEquals(true, ConsentManager.hasVendorConsentSet());
    }
}
