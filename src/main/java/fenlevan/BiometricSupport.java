/*
 * Answers two questions about device biometrics, using FingerprintManager below Android Q and
 * BiometricManager from Q on. KeyManager and KeyInvalidationHelper ask hasEnrolledBiometrics only
 * after isBiometricSupported returns true.
 */
package fenlevan;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class BiometricSupport
{
  public final Context context;

  public BiometricSupport(final Context context) {
    this.context = context;
  }

  public boolean isBiometricSupported() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      final FingerprintManager manager = context.getSystemService(FingerprintManager.class);
      return manager != null && manager.isHardwareDetected();
    } else {
      // From Q on, every status except no hardware counts as supported. Hardware that is present
      // but unavailable, or that has nothing enrolled, still returns true.
      return context.getSystemService(BiometricManager.class).canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
    }
  }

  public boolean hasEnrolledBiometrics() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      final FingerprintManager manager = context.getSystemService(FingerprintManager.class);
      return manager != null && manager.hasEnrolledFingerprints();
    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      final FingerprintManager manager = context.getSystemService(FingerprintManager.class);
      if (manager != null && manager.hasEnrolledFingerprints()) {
        return true;
      }
    }
    // Only the none-enrolled status gives false, and any other status, even no hardware, counts as
    // enrolled. From R on, only strong biometrics are queried.
    return (Build.VERSION.SDK_INT < Build.VERSION_CODES.R
        ?  context.getSystemService(BiometricManager.class).canAuthenticate()
        :  context.getSystemService(BiometricManager.class).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG))
        !=  BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
  }
}
