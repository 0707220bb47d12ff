/*
 * Callback through which an implementer receives a message passed in as text.
 */
package com.torbetia.REgistration.interfaces;

public interface SmsInterface {
    void getMessage(String message);
}
