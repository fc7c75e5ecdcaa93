/*
 * Passes the player's progress tick to the listener's updateProgess on the thread whose Looper the
 * handler was created on; the message contents are ignored.
 */
package zenvenia.ketie.app.client.android.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final AudioPlayer player;

    ProgressHandler(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(final Message msg) {
        if (player.listener != null) {
            player.listener.updateProgess(player.mediaPlayer);
        }
    }
}
