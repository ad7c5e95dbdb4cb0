/*
 * Int constants for the AmEditText validation state; values returns a copy holding only VALID and
 * ERROR.
 */
package com.yandex.auth.widget;

final class State {
   public static final int NOT_VALIDATED = 0;
   public static final int VALID = 1;
   public static final int ERROR = 2;

   private static final int fStateValues[] = {
       VALID,
       ERROR,
   };

   public static int[] values() {
       return fStateValues.clone();
   }
}
