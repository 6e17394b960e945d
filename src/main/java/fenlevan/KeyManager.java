/*
 * Creates and looks up Android key store entries under fixed aliases: an unauthenticated RSA
 * signing pair "__sb_kt", an authenticated RSA signing pair "__sb_kmf" and an AES-256 GCM key
 * "__sb_aes_no_auth", and builds RSA-OAEP and AES-GCM ciphers. createKeyPair first resets and
 * recreates the biometric invalidation key through KeyInvalidationHelper, which calls back into
 * openKeyStore and loadKey. isBiometricInvalidated reports a change only when all these entries
 * exist.
 */
package fenlevan;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import keystorage.KeyManagerApi;

/**
 * Makes operating with different keys via KeyStores a bit easier. Provides AES and RSA keys
 * and ciphers for them, additionally key invalidation support (see {@link KeyInvalidationHelper})
 */
public class KeyManager implements KeyManagerApi
{


  public final Context appContext;
  public final KeyInvalidationHelper invalidationHelper;
  public final byte[] seed;


  public KeyManager(byte[] seed, Context appContext)
  {
    this.appContext = appContext.getApplicationContext();
    this.seed = seed;
    BiometricSupport biometricSupport = new BiometricSupport(appContext);
    invalidationHelper = new KeyInvalidationHelper(this, appContext, biometricSupport);

  }


  public final KeyPair createTemporaryKeyPair()
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
      NoSuchProviderException {
    // Signing-only RSA pair with no user authentication, so "__sb_kt" can be used without a
    // prompt.
    AlgorithmParameterSpec spec = this.createKeySpec(
        "__sb_kt",
        false, false, true, false
    );
    KeyPairGenerator generator = this.newKeyPairGenerator();
    generator.initialize(spec);
    return generator.generateKeyPair();
  }


  public final KeyPair createKeyPair()
      throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
    KeyInvalidationHelper helper = this.invalidationHelper;
    // Clearing first drops both invalidation keys and the old flags, so the flag written next
    // describes enrollment at this moment.
    helper.clearInvalidationState();
    boolean enrolled = false;
    if (helper.biometrics.isBiometricSupported()) {
      enrolled = helper.biometrics.hasEnrolledBiometrics();
      helper.prefs.edit().putBoolean("enrolled", enrolled).commit();
    }
    try {
      // When biometrics are enrolled, the invalidation key needs authentication on every use;
      // otherwise it gets a one-second window.
      helper.createInvalidationKey("__sb_key_bio_invalidation", enrolled);
    } catch (Throwable e) {
      if (KeyInvalidationHelper.isNotEnrolledError(e) && enrolled) {
        // On P and Q only, a not-enrolled failure despite reported enrollment is tolerated. The
        // method stores enrolled_weak and retries with the one-second window, and isKeyInvalidated
        // later takes the flag as a cue to try the weak key. Other versions and errors propagate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
          helper.prefs.edit().putBoolean("enrolled_weak", true).commit();
          helper.createInvalidationKey("__sb_key_bio_invalidation", false);
        } else {
          throw e;
        }
      } else {
        throw e;
      }
    }

    // Signing-only RSA pair that requires user authentication, usable for 30 seconds afterwards.
    AlgorithmParameterSpec spec = this.createKeySpec(
        "__sb_kmf",
        false, false, true, true
    );
    KeyPairGenerator generator = this.newKeyPairGenerator();
    generator.initialize(spec);
    return generator.generateKeyPair();
  }

  public KeyPairGenerator newKeyPairGenerator()
      throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
        "AndroidKeyStore");
  }

  /**
   * OAEP always hashes with SHA-256, and weak only switches the MGF1 digest to SHA-1. Decryption
   * must use the same flag as encryption, or the padding check fails.
   */
  public Cipher createRsaCipher(int mode, Key key, boolean weak)
      throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, NoSuchPaddingException
  {
    Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
    MGF1ParameterSpec spec = weak ? MGF1ParameterSpec.SHA1 : MGF1ParameterSpec.SHA256;
    cipher.init(
        mode, key,
        new OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            spec,
            PSource.PSpecified.DEFAULT
        )
    );
    return cipher;
  }

  public Cipher createGcmCipher(int mode, Key key, byte[] iv)
      throws InvalidAlgorithmParameterException, InvalidKeyException,
      NoSuchAlgorithmException, NoSuchPaddingException
  {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // 128-bit tag, and the whole iv array is the nonce, so its length sets the nonce length.
    GCMParameterSpec spec = new GCMParameterSpec(128, iv, 0, iv.length);
    cipher.init(mode, key, spec);
    return cipher;
  }

  public AlgorithmParameterSpec createKeySpec(String name,
      boolean forEncryption, boolean forDecryption, boolean forSigning,
      boolean authRequired){
    int flags = forEncryption ? KeyProperties.PURPOSE_ENCRYPT : 0;
    if (forDecryption) {
      flags |= KeyProperties.PURPOSE_DECRYPT;
    }
    if (forSigning){
      flags |= KeyProperties.PURPOSE_SIGN;
    }

    // Every spec is RSA 2048 with OAEP encryption padding, PKCS#1 signature padding and SHA-256;
    // the booleans only choose purposes and authentication. For example, (false, false, true,
    // true) yields a signing-only key needing authentication.
    KeyGenParameterSpec.Builder builder =  new KeyGenParameterSpec.Builder(name, flags)
				.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
				.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
				.setDigests(KeyProperties.DIGEST_SHA256).setKeySize(2048);
    if (authRequired) {
      builder.setUserAuthenticationRequired(true);
      // Both branches allow 30 seconds after authentication. From R, the type flags 3 are passed
      // as a raw integer.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        builder.setUserAuthenticationValidityDurationSeconds(30);
      } else {
        builder.setUserAuthenticationParameters(30, 3);
      }
    } else {
      builder.setUserAuthenticationRequired(false);
    }

    return builder.build();
  }

  public synchronized KeyStore openKeyStore()
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    // AndroidKeyStore must be loaded with null before any lookup, and each call returns a freshly
    // loaded instance.
    keyStore.load(null);
    return keyStore;
  }

  public synchronized Key loadKey(String alias)
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableKeyException, CertificateException {
    // A null password is passed, and an alias that is absent yields null rather than an exception.
    return openKeyStore().getKey(alias, null);
  }

  public synchronized PrivateKey getPrivateKey()
      throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException, CertificateException {
    KeyStore keyStore = this.openKeyStore();
    // Reuses "__sb_kt" when present and otherwise generates it, so the first call creates the
    // pair.
    return (PrivateKey) (
        keyStore.containsAlias("__sb_kt") ? keyStore.getKey("__sb_kt", null) :
            this.createTemporaryKeyPair().getPrivate());
  }

  public synchronized Key getOrCreateAesKey()
      throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException, CertificateException {
    final KeyStore keyStore = openKeyStore();
    if (keyStore.containsAlias("__sb_aes_no_auth")) {
      return keyStore.getKey("__sb_aes_no_auth", null);
    }
    // Randomized encryption is disabled, so callers supply their own IV to createGcmCipher and
    // must not repeat one with this key.
    KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
        "__sb_aes_no_auth",
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setRandomizedEncryptionRequired(false)
        .setKeySize(256);
    // StrongBox is requested only from P on and only when the device declares the feature.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
        this.appContext.getPackageManager().hasSystemFeature(
            "android.hardware.strongbox_keystore")) {
      builder.setIsStrongBoxBacked(true);
    }
    KeyGenParameterSpec spec = builder.build();

    final KeyGenerator generator = KeyGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    generator.init(spec);
    return generator.generateKey();
  }

  public void fillRandom(byte[] into) {
    // Fills the whole array, and an empty array is left as is.
    new SecureRandom().nextBytes(into);
  }

  public synchronized void clearAll()
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    KeyStore ks = this.openKeyStore();
    // deleteAlias skips absent aliases, so repeating clearAll after a partial run is harmless.
    KeystoreUtils.deleteAlias(ks, "__sb_kmf");
    KeystoreUtils.deleteAlias(ks, "__sb_kt");
    KeystoreUtils.deleteAlias(ks, "__sb_aes_no_auth");
    this.invalidationHelper.clearInvalidationState();
  }

  public synchronized boolean isBiometricInvalidated()
      throws IOException, KeyStoreException, NoSuchAlgorithmException,
      CertificateException {
    // True when the invalidation key and all three main keys exist, and the helper finds the
    // invalidation key invalidated or biometrics enrolled since.
    boolean no_auth_key_exists = this.invalidationHelper.owner.openKeyStore()
        .containsAlias("__sb_key_bio_invalidation");
    if (!no_auth_key_exists) {
      return false;
    }
    final KeyStore ks = this.openKeyStore();
    return ks.containsAlias("__sb_kmf") && ks.containsAlias("__sb_kt") &&
        ks.containsAlias("__sb_aes_no_auth") && this.invalidationHelper.isKeyInvalidated();
  }
}
