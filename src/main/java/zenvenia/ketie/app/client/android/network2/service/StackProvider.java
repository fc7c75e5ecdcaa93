/*
 * Supplies the HNet client with its HTTP stack.
 */
package zenvenia.ketie.app.client.android.network2.service;

import zenvenia.ketie.app.client.android.network2.http.HttpClientStack;

import org.henjue.library.hnet.http.ClientStack;

final class StackProvider implements ClientStack.Provider {
    @Override public ClientStack get() {
        // Returns a new HttpClientStack on every call.
        return new HttpClientStack();
    }
}
