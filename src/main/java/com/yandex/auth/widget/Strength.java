/*
 * Int constants for password strength levels numbered 1 to 4. fromIndex maps a zero-based index to
 * a level, for example 0 to NONE and 3 to STRONG. It returns NONE for any index at or past the
 * array length.
 */
package com.yandex.auth.widget;

public final class Strength {

   public static final int NONE = 1;
   public static final int WEAK = 2;
   public static final int MEDIUM = 3;
   public static final int STRONG = 4;

   private static final int fStateValues[] = {
       NONE,
       WEAK,
       MEDIUM,
       STRONG
   };

   private static int[] fStateValuesCache = Strength.values();

   public static int[] values() {
       return fStateValues.clone();
   }

   public static int fromIndex(int index) {
       if (index < fStateValuesCache.length) {
           return fStateValuesCache[index];
       }
       else {
           return NONE;
       }
   }
}
