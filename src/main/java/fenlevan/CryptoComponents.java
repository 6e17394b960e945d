/*
 * Builds, from one context and seed, the preferences-backed storage factory, the KeyManager and a
 * retry policy, each held in a final field.
 */
package fenlevan;

import android.content.Context;

import app.async.Decoder;
import retry.RetryPolicy;
import keystorage.KeyManagerApi;
import keystorage.Storage;

public class CryptoComponents implements Decoder
{
  public final Storage.StorageFactory storageFactory;
  public final KeyManagerApi keyManager;
  public final RetryPolicy retryPolicy;


public CryptoComponents(Context appcontext, byte[] seed)
{
  this.storageFactory = new PreferencesStorage.ContextFactory(appcontext);
  // The seed is handed to KeyManager unchanged.
  this.keyManager = new KeyManager(seed,appcontext);
  this.retryPolicy = new RetryPolicy(3);

}





}
