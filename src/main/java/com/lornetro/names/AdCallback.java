/*
 * Callback contract with one method, onFinished, taking no arguments and returning nothing.
 */
package com.lornetro.names;

public interface AdCallback {
    void onFinished();
}
