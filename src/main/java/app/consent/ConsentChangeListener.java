/*
 * Receives the outcome of the consent flow: success, or an error message.
 */
package app.consent;

public interface ConsentChangeListener {

    void onError(String errorMessage);
    void onSuccess();
}
