/*
 * Detects whether biometric enrollment changed since KeyManager.createKeyPair ran, using two
 * authentication-bound AES keys in the Android key store plus two flags in a private preferences
 * file. createKeyPair stores "enrolled", possibly "enrolled_weak", and creates the main
 * invalidation key. Later, isKeyInvalidated reads the flags, may create the weak key, and
 * test-initialises a cipher with the main key. clearInvalidationState removes both keys and the
 * flags, and createKeyPair runs it before recreating them.
 */
package fenlevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class KeyInvalidationHelper
{
  public final KeyManager owner;
  public final SharedPreferences prefs;
  public final BiometricSupport biometrics;


  public KeyInvalidationHelper(KeyManager owner, Context appContext, BiometricSupport biometrics) {
    this.owner = owner;
    // Holds the "enrolled" and "enrolled_weak" flags, which clearInvalidationState wipes as a
    // whole.
    this.prefs = appContext.getSharedPreferences("__sb_key_invalidation_helper", Context.MODE_PRIVATE);
    this.biometrics = biometrics;

  }

  /**
   * Walks the whole cause chain and matches the exact key-store message raised when a per-use
   * authentication key is generated with no biometric enrolled. Any other message, even a reworded
   * one, returns false.
   */
  public static boolean isNotEnrolledError(Throwable t) {
    do {
      if ("At least one biometric must be enrolled to create keys requiring user authentication for every use".equals(
          t.getMessage())) {
        return true;
      }
    } while ((t = t.getCause()) != null);

    return false;
  }

  public final void createInvalidationKey(final String name, boolean weak)
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
      NoSuchProviderException {
    final KeyGenParameterSpec.Builder builder =  new KeyGenParameterSpec.Builder(
        name, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
    )
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
				.setUserAuthenticationRequired(true)
      .setKeySize(256);

    // weak requests authentication on every use (-1 before R, timeout 0 from R) instead of a
    // one-second window. Per-use keys fail to generate while nothing is enrolled, which the weak
    // key check relies on. From R the type flags are passed as raw integers.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
//noinspection deprecation
      builder.setUserAuthenticationValidityDurationSeconds(weak ? -1 : 1);
    } else if (weak) {
      builder.setUserAuthenticationParameters(0, 2);
    } else {
      builder.setUserAuthenticationParameters(1, 3);
    }
    final KeyGenParameterSpec spec = builder
        .build();

    final KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
    generator.init(spec);
    generator.generateKey();
  }

  /**
   * Deletes the invalidation keys and clears the saved enrollment state.
   */
  public void clearInvalidationState()
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    final KeyStore ks = this.owner.openKeyStore();
    KeystoreUtils.deleteAlias(ks, "__sb_key_bio_invalidation");
    KeystoreUtils.deleteAlias(ks, "__sb_key_weak_bio_invalidation");
    this.prefs.edit().clear().commit();
  }

  /**
   * Checks whether the invalidation key requiring authentication has been invalidated,
   * or whether biometrics were enrolled after the keys were created.
   * @return {@code true} if invalidated
   */
  public boolean isKeyInvalidated() throws IOException {
    if (this.biometrics.isBiometricSupported()) {
      final boolean enrolled = this.prefs.getBoolean("enrolled", false);
      final boolean enrolledWeak = this.prefs.getBoolean("enrolled_weak", false);
      final boolean hasEnrolledBiometrics = this.biometrics.hasEnrolledBiometrics();

      // Example: keys were made with enrolled=false and a biometric is enrolled now, so creating
      // the per-use weak key succeeds and invalidation is reported. An already existing weak alias
      // returns true without generating anything.
      if (enrolledWeak  || (!enrolled  && hasEnrolledBiometrics)) {
        try {
          KeyStore keyStore = this.owner.openKeyStore();
          if (!keyStore.containsAlias("__sb_key_weak_bio_invalidation")) {
            createInvalidationKey("__sb_key_weak_bio_invalidation", true);
          }
          return true;
        } catch (Throwable t) {
          // The not-enrolled error means nothing is enrolled yet, so control falls to the main key
          // check. Any other failure surfaces as IOException.
          if (!isNotEnrolledError(t)) {
            throw new IOException(t);
          }
        }
      }
    }

    try {
      final KeyStore keyStore = this.owner.openKeyStore();
      if (!keyStore.containsAlias("__sb_key_bio_invalidation")) {
        return false;
      }
      final Key key = this.owner.loadKey("__sb_key_bio_invalidation");
      final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // Initialising an encrypt cipher is enough for the key store to report a permanently
      // invalidated key, and no data is encrypted. Other security errors, including a need to
      // authenticate first, end in false.
      cipher.init(Cipher.ENCRYPT_MODE, key);

		} catch (final KeyPermanentlyInvalidatedException | UnrecoverableEntryException e) {
			return true;
    } catch (GeneralSecurityException e) {
      // Ignored
    }
    return false;
  }



}
