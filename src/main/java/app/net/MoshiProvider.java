/*
 * Builds one shared Moshi instance at class initialisation that maps Date to and from RFC 3339
 * strings, with nullSafe passing JSON null through as a null Date.
 */
package app.net;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import java.util.Date;

public final class MoshiProvider {
   public static final Moshi moshi;

   static {
      Moshi.Builder builder = new Moshi.Builder();
      builder.add(Date.class, new Rfc3339DateJsonAdapter().nullSafe());
      moshi = builder.build();
   }
}
