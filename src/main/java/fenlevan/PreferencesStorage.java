/*
 * Implements Storage by keeping byte values as Base64 strings in a private SharedPreferences file
 * named by username. Writes use commit, so they finish before the call returns. ContextFactory
 * keeps the application context.
 */
package fenlevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import keystorage.Storage;

public class PreferencesStorage implements Storage
{
  public final  SharedPreferences prefs;

  public PreferencesStorage(Context appContext, String username, StorageOptions option){
    this.prefs = appContext.getSharedPreferences(username, Context.MODE_PRIVATE);
  }

  @Override
  public byte[] load(final String key) {
      final String data = this.prefs.getString(key, null);
      // An absent key gives null, and DEFAULT decoding also reads the single-line NO_WRAP text
      // that save writes.
      return data == null ? null : Base64.decode(data, Base64.DEFAULT);
  }

  @Override
  public boolean contains(final String key) {
      return this.prefs.contains(key);
  }

  @Override
  public void save(final String key, final byte[] data) {
      final String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
      this.prefs.edit().putString(key, encoded).commit();
  }

  @Override
  public void remove(final String key) {
      this.prefs.edit().remove(key).commit();
  }



  public static class ContextFactory implements StorageFactory {
    public final Context appContext;

    public ContextFactory(final Context context) {
      // Keeps the application context rather than the context passed in.
      this.appContext = context.getApplicationContext();
    }
  }
}
