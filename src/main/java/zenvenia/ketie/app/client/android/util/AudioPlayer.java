/*
 * Wraps one MediaPlayer for streaming audio and relays its events to a single PlayerListener. play
 * resets the player and starts async preparation. onPrepared starts playback and sets the prepared
 * flag, which stop and onCompletion clear. ProgressTask checks the player every second and, while
 * it is prepared and playing, posts to ProgressHandler, which calls the listener's updateProgess.
 * ProgressHandler binds to the constructing thread's Looper, so an AudioPlayer must be built on a
 * Looper thread such as the main thread.
 */
package zenvenia.ketie.app.client.android.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Stays null if creation fails in the constructor; stop, release and ProgressTask check for
     * null before using it.
     */
    public MediaPlayer mediaPlayer;
    //播放器的监听器
    PlayerListener listener;
    /**
     * Set by onPrepared and cleared by stop. ProgressTask reads it on the timer thread to decide
     * whether to post progress.
     */
    boolean prepared = false;
    private Timer progressTimer;
    TimerTask progressTask;
    Handler progressHandler;

    public AudioPlayer() {

        progressTimer = new Timer();
        progressTask = new ProgressTask(this);
        progressHandler = new ProgressHandler(this);

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //bofangyinyue
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            // No listener can be set during construction, so this failure shows up only in the
            // log.
            notifyError(e);
            Log.e("mediaPlayer", "error", e);
        }

        // The timer starts here and keeps running until release(), ticking every 1000 ms.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * Ends the progress timer's thread and frees the media player; the owner calls it when it is
     * done with this player, which cannot play after it.
     */
    public void release() {
        progressTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    private void notifyError(Throwable e) {
        if (this.listener != null) {
            this.listener.onError(e);
        }
    }

    /**
     * Each call first drops the current source with reset, so a new url replaces whatever was
     * playing; playback begins later, in onPrepared. onStartPrepare fires only when setup
     * succeeds; each of the three failure types goes to notifyError instead.
     */
    public void play(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();

            if (this.listener != null) {
                this.listener.onStartPrepare(mediaPlayer);
            }
        } catch (IllegalArgumentException e) {
            notifyError(e);

            Log.e("Player", e.getMessage(), e);
        } catch (IllegalStateException e) {
            notifyError(e);

            Log.e("Player", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("Player", "Error URL:" + url, e);

            notifyError(e);
        }
    }

    public void stop() {
        // Cleared first so ProgressTask stops posting progress. onStop still reaches the listener
        // even when mediaPlayer is null.
        prepared = false;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (this.listener != null) {
            this.listener.onStop(mediaPlayer);
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // Playback starts as soon as preparation completes, before the listener is told.
        mediaPlayer.start();
        prepared = true;

        if (this.listener != null) {
            this.listener.onPrepared(mediaPlayer);
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // Completion goes through stop, so the listener gets onStop before onCompletion.
        stop();

        if (this.listener != null) {
            this.listener.onCompletion(mediaPlayer);
        }
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
        if (this.listener != null) {
            this.listener.onBufferingUpdate(mediaPlayer, percent);
        }
    }

    /**
     * updateProgess arrives through ProgressHandler about once a second while playing. The other
     * methods are called directly from play, stop and the MediaPlayer callbacks.
     */
    public interface PlayerListener {
        void onStartPrepare(final MediaPlayer mp);

        void onPrepared(final MediaPlayer mp);

        void onError(Throwable e);

        void onStop(final MediaPlayer mp);

        void onCompletion(final MediaPlayer mp);

        void onBufferingUpdate(final MediaPlayer mp, final int percent);

        void updateProgess(final MediaPlayer mp);
    }
}
