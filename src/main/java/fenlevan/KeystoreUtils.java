/*
 * Static KeyStore helpers shared by KeyManager and KeyInvalidationHelper.
 */
package fenlevan;

import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class KeystoreUtils
{
  public static void deleteAlias(KeyStore keyStore, String alias)
      throws KeyStoreException {
    // An absent alias is a no-op.
    if (keyStore.containsAlias(alias)) {
      try {
        keyStore.deleteEntry(alias);

      } catch (KeyStoreException e) {
        // A failed delete is rethrown only if the alias still exists afterwards.
        if (keyStore.containsAlias(alias)) {
          throw e;
        }
      }
    }
  }

  public static PublicKey reparsePublicKey(PublicKey publicKey)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // Rebuilds the key from its X.509 encoding through a KeyFactory of the same algorithm,
    // producing a separate key object.
    return KeyFactory.getInstance(publicKey.getAlgorithm()).generatePublic(
        new X509EncodedKeySpec(publicKey.getEncoded()));
  }


}
