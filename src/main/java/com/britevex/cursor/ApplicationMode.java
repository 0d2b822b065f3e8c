/*
 * Reports facts about the running app's own package: its version name, and whether the APK is
 * signed with the standard Android debug certificate. The signature check reads the package's
 * first signature, parses it as an X.509 certificate and compares the certificate subject with a
 * fixed debug principal. isDebugModeActive combines that check with the flag stored through
 * DebugModePrefs.
 */
package com.britevex.cursor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.britevex.util.DebugModePrefs;
import com.britevex.util.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class ApplicationMode {

    public static boolean debugMode = false;

    // subject of the certificate used to sign debug builds
    private static final X500Principal debugCertPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");

    public static String getVersionName(Activity activity)
    {
        // Stays "unknown" only when the package manager cannot find this package; otherwise the
        // manifest's versionName is returned as is.
        String result = "unknown";
        try {
            result = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(),0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public static boolean isDebugModeActive(Context c)
    {
        boolean isCertDebug = ApplicationMode.isDebugCertSigned(c);

        // True only when the build is debug-signed and DebugModePrefs.isDebugMode reports false
        // for this context.
        return isCertDebug && !DebugModePrefs.isDebugMode(c);
    }

    public static boolean isDebugCertSigned(Context c)
    {
        // A null context or a null package manager gives false instead of an exception.
        if (null == c) return false;

        PackageManager pm = c.getPackageManager();
        if (null == pm) return false;

        //Returns the signatures associated with this package. Must set flags PackageManager.GET_SIGNATURES.
        int flags = PackageManager.GET_SIGNATURES;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(),flags);
            // Only the first signature of the package is examined.
            Signature signature = packageInfo.signatures[0];

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));

            X500Principal principal = cert.getSubjectX500Principal();

            // X500Principal.equals compares the names in canonical form, so differences in spacing
            // or letter case inside the subject do not change the result.
            return principal.equals(debugCertPrincipal);
        }

        catch (CertificateException e) {
            Logger.logException("ApplicationMode",e);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException("ApplicationMode",e);
        }

        // Reached after a certificate parse failure or a failed package lookup; both are logged
        // and reported as not debug-signed.
        return false;
    }
}
