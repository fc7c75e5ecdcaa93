/*
 * Requests one page of backgrounds through getMyCollectedBackgrounds, using a BackgroundService
 * built once in the constructor and passing the caller's callback straight through; the page,
 * scope and bid are sent in that order.
 */
package zenvenia.ketie.app.client.android.view.feed.publish;

import android.support.v4.app.Fragment;

import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.response.BackgroundResponse;
import zenvenia.ketie.app.client.android.network2.service.BackgroundService;

import org.henjue.library.hnet.Callback;

public class BackgroundLoader {

    private final Fragment    fragment;
    private final BackgroundService service;

    public BackgroundLoader(Fragment fragment) {
        this.fragment = fragment;
        this.service  = ServiceFactory.create(BackgroundService.class);
    }


    public void loadBackgrounds(int scope, int bid, int page, Callback<BackgroundResponse> callback) {
        // Scope 1 or 2 needs a positive bid. Any other scope is sent with whatever bid is given,
        // including zero or a negative value.
        if ((scope == 1 || scope == 2) && bid <= 0) {
            throw new IllegalArgumentException("When type=1 or ID type=2 must be greater than 0 !");
        }
        service.getMyCollectedBackgrounds(page, scope, bid, callback);
    }

}
