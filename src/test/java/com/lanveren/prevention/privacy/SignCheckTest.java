/*
 * Checks that SignCheck, given the expected certificate fingerprint, returns false for the test
 * package as Robolectric installs it, and again after the package's signatures are replaced with
 * one made-up certificate.
 */
package com.lanveren.prevention.privacy;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignCheckTest {
    /**
     * Colon-separated hex fingerprint handed to SignCheck as the expected value.
     */
    private static final String OFFICIAL = "64:44:50:46:48:0F:78:6D:4A:AF:55:5D:5C:62:B6:07:C4:76:C5:26";

    @Test
    public void refusesUnsignedAndForeignSignedPackages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(new SignCheck(app, OFFICIAL).check());

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
        info.signatures = new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // Reinstalling the modified PackageInfo through the package-manager shadow makes its
        // signatures the ones SignCheck reads.
        shadowOf(app.getPackageManager()).installPackage(info);
        assertFalse(new SignCheck(app, OFFICIAL).check());
    }
}
