/*
 * Marker interface that declares no methods.
 */
package zenvenia.ketie.app.client.android.network.response;

public interface Data {
}
