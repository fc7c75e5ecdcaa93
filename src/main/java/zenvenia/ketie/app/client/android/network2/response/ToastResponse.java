/*
 * Response subtype that adds no fields or behavior of its own.
 */
package zenvenia.ketie.app.client.android.network2.response;

public class ToastResponse extends Response {}
