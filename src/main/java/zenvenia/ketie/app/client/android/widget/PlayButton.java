/*
 * Image button whose frame animation runs while an AudioPlayer plays a clip. play() takes over the
 * given player and registers this view as its listener. The animation starts in onPrepared and is
 * stopped and rewound to its first frame in onStop, and playing follows those two callbacks.
 */
package zenvenia.ketie.app.client.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.AudioPlayer;

public class PlayButton extends ImageView implements AudioPlayer.PlayerListener {

    private AnimationDrawable drawable;
    private boolean playing = false;

    private AudioPlayer mPlayer;

    public boolean isPlaying() {
        return playing;
    }


    public PlayButton(Context context) {
        super(context);
        init();
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        // The drawable resource must be an animation list, because it is cast to
        // AnimationDrawable.
        drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_timeline_reply_item_voice_play);
        setImageDrawable(drawable);

        // Stopped at once so the button shows its idle frame until playback is prepared.
        drawable.stop();
    }

    public void play(AudioPlayer player,String audioUrl) {
        if(player!=null){
            // Stops whatever the given player was playing before this view takes it over.
            player.stop();
        }
        mPlayer = player;
        // Registering here routes onPrepared and onStop back to this view's animation.
        player.setListener(this);
        player.play(audioUrl);
    }

    public void stop(){
        // Only tells the player to stop; the animation resets when the player reports onStop.
        if(mPlayer!=null){
            mPlayer.stop();
        }
    }

    @Override
    public void updateProgess(MediaPlayer mp) {

    }

    @Override
    public void onStop(MediaPlayer mp) {
        drawable.stop();
        drawable.selectDrawable(0);
        playing=false;
    }

    /**
     * Nothing is reset on completion, so the animation stops only through onStop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onStartPrepare(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        drawable.start();
        playing=true;
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }
}
