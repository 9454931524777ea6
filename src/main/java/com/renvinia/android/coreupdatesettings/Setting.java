/*
 * Pairs a title with a getter that supplies a CoreUpdateSetting and a setter that accepts one, so
 * a caller can show the title and read or write the setting through the two functions.
 */
package com.renvinia.android.coreupdatesettings;

import com.renvinia.android.database.CoreUpdateSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Setting {

   private final String title;
   private final Function0<CoreUpdateSetting> getter;
   private final Function1<CoreUpdateSetting, Unit> setter;

   public Setting(String title, Function0<CoreUpdateSetting> getter, Function1<CoreUpdateSetting, Unit> setter) {
      super();

      // Each getClass call throws NullPointerException on a null argument before any field is
      // assigned.
      title.getClass();
      getter.getClass();
      setter.getClass();

      this.title = title;
      this.getter = getter;
      this.setter = setter;
   }

   public final Function0<CoreUpdateSetting> getGetter() {
      return this.getter;
   }

   public final Function1<CoreUpdateSetting, Unit> getSetter() {
      return this.setter;
   }

   public final String getTitle() {
      return this.title;
   }

}
