/*
 * Runs on the Timer thread once a second and posts an empty message to the player's handler only
 * while the player exists, is playing and has been prepared.
 */
package zenvenia.ketie.app.client.android.util;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

    final AudioPlayer player;

    ProgressTask(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (player.mediaPlayer != null && player.mediaPlayer.isPlaying() && player.prepared) {
            player.progressHandler.sendEmptyMessage(0);
        }
    }
}
