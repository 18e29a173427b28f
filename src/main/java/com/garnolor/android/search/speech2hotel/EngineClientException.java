/*
 * Checked exception that carries a message together with the exception that caused it.
 */
package com.garnolor.android.search.speech2hotel;

public class EngineClientException extends Exception {

   private static final long serialVersionUID = 1L;

   public EngineClientException(String message, Exception e) {
      super(message, e);
   }

}
