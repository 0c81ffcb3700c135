// Stands in for OnResultListener of the AuthReal face and ID-card recognition SDK (not served by any registry).
package com.authreal.api;

/**
 * Receives the recognition's answer, a JSON text, on the main thread.
 */
public interface OnResultListener {
    void onResult(String response);
}
