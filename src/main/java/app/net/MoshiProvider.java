package app.net;

import app.json.DateJsonAdapter;

import com.squareup.moshi.m_2;

import java.util.Date;

public final class MoshiProvider {
   /**
    * Assigned once in the static block below and shared by every caller.
    */
   public static final m_2 moshi;

   static {
      m_2.a_2 builder = new m_2.a_2();
      builder.a(Date.class, new DateJsonAdapter().d());
      moshi = new m_2(builder);
   }
}
