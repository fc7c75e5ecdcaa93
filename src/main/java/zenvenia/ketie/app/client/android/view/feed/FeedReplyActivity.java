/*
 * Runs the reply screen for one work. onCreate wires the views, the list and the record button,
 * then refresh fetches page `page` of replies through ContentService. Its callbacks fill the
 * adapter and the row of likers. The paging fields are package-private, and ReplyPraiseCallback,
 * for example, resets page and append before calling refresh again. Voice replies use one
 * MediaRecorder at a time, writing a single cache file that stopRecording either sends or deletes.
 * Playback goes through one AudioPlayer, and its error, stop and completion callbacks all end in
 * voiceEnded, which clears the animating bubble.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.henjue.library.hnet.typed.TypedFile;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.reply.ReplyItem;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.session.AppSession;
import zenvenia.ketie.app.client.android.util.AudioPlayer;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.widget.ListLayoutManager;

/**
 * The replies to one work (extra "cid") and who liked it. Older replies load when the list is
 * scrolled to its top; a reply is typed, or, with the switch on, recorded while the record button
 * is held and sent when it is let go; a voice reply plays when tapped; the like box likes the work.
 */
public class FeedReplyActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, CompoundButton.OnCheckedChangeListener,
        BaseImageAdapter.ItemClickListener<ReplyAdapter.ReplyViewHolder>, AudioPlayer.PlayerListener {
    /** Reply types the server knows: 1 text, 2 voice. */
    static final int TYPE_TEXT = 1;
    static final int TYPE_VOICE = 2;
    /**
     * Request code for the microphone permission prompt. The press that brings up the prompt
     * records nothing. Recording starts on a later press, once permission is granted.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    /**
     * The page of replies the next refresh asks for. It starts at 1, and ReplyPraiseCallback sets
     * it back to 1.
     */
    int page = 1;
    /**
     * When true, the loaded page is added to the list instead of replacing it.
     */
    boolean append = false;
    int scrollToPosition;
    /**
     * Id of the work from the "cid" extra. It is 0 if the extra is missing, and every request
     * sends it as is.
     */
    long cid;

    CheckBox mLike;
    RecyclerView mListView;
    ListLayoutManager mLayoutManager;
    CompoundButton mBtnSwitch;
    EditText mEdContent;
    Button mBtnSend;
    Button mBtnRecord;
    LinearLayout mPraiseUsers;
    ReplyAdapter adapter;

    /** The voice reply being recorded or sent; deleteFile removes it. */
    File voiceFile;
    /**
     * Non-null exactly while a recording is running. startRecording and stopRecording both use
     * this as their guard.
     */
    private MediaRecorder recorder;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not change the measured length.
     */
    private long recordStart;

    private ContentService service;
    private AudioPlayer player;
    /**
     * The reply whose voice is playing, or null. onClick compares against it by identity to decide
     * whether a tap should stop playback.
     */
    private ReplyAdapter.ReplyViewHolder playingHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feed_reply);
        cid = getIntent().getLongExtra("cid", 0);
        service = ServiceFactory.create(ContentService.class);
        player = new AudioPlayer();
        player.setListener(this);

        mLike = (CheckBox) findViewById(R.id.like);
        mListView = (RecyclerView) findViewById(R.id.reply_list);
        mBtnSwitch = (CompoundButton) findViewById(R.id.btn_switch);
        mEdContent = (EditText) findViewById(R.id.ed_content);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnRecord = (Button) findViewById(R.id.btn_record);
        mPraiseUsers = (LinearLayout) findViewById(R.id.praise_users);

        adapter = new ReplyAdapter(this, this);
        mLayoutManager = new ListLayoutManager(this);
        mLayoutManager.setOnRecyclerViewScrollLocationListener(new ReplyTopScrollListener(this));
        mLayoutManager.addScrollListener(new ReplyScrollListener(this));
        mListView.setLayoutManager(mLayoutManager);
        mListView.setAdapter(adapter);

        findViewById(R.id.btn_goBack).setOnClickListener(this);
        mLike.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnRecord.setOnTouchListener(this);
        mBtnSwitch.setOnCheckedChangeListener(this);
        // Called once by hand, because setting the listener does not fire it. This puts the text
        // or record controls in the state that matches the switch's starting value.
        onCheckedChanged(mBtnSwitch, mBtnSwitch.isChecked());

        // The first load uses the field defaults: page 1 with append false.
        refresh();
    }

    /** Loads page `page` of the replies; ReplyLoadCallback adds them (or replaces, unless append). */
    void refresh() {
        service.getReplyList(page, cid, new ReplyLoadCallback(this));
    }

    /** Removes the recorded voice file, if there is one. */
    void deleteFile() {
        // The exists check makes this do nothing before any recording and after the file is
        // already gone. The result of delete is ignored.
        if (voiceFile != null && voiceFile.exists()) {
            voiceFile.delete();
        }
    }

    /** Shows the avatars of the people who liked the work; tapping one opens that person's page. */
    void showPraisePhoto(ArrayList<User> users) {
        // The row is cleared first so a reload replaces the avatars instead of adding a second
        // set. A null list leaves the row empty.
        mPraiseUsers.removeAllViews();
        if (users == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.feed_praise_avatar);
        // For example, with an avatar size of 40px the margin is 5px on each side, so each avatar
        // takes 50px of width.
        int margin = size / 8;
        for (User user : users) {
            ImageView avatar = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            avatar.setLayoutParams(params);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A null or empty head image URL uses the local round avatar. Otherwise Picasso loads
            // the URL, with that same drawable as the placeholder.
            if (TextUtils.isEmpty(user.getHeadimg())) {
                avatar.setImageResource(R.drawable.avatar_round);
            } else {
                Picasso.with(this).load(user.getHeadimg()).placeholder(R.drawable.avatar_round).into(avatar);
            }
            // The tag is the only link from this view to its User, since every avatar gets its own
            // ReplyUserClickListener instance with the same activity.
            avatar.setTag(user);
            avatar.setOnClickListener(new ReplyUserClickListener(this));
            mPraiseUsers.addView(avatar);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_goBack) {
            finish();
        } else if (id == R.id.btn_send) {
            // The text is trimmed, so input of only spaces counts as empty and is refused with a
            // toast.
            String text = mEdContent.getText().toString().trim();
            if (text.length() == 0) {
                Toast.makeText(this, R.string.feed_reply_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            service.addReply(cid, TYPE_TEXT, text, new ReplySubmitCallback(this, this));
        } else if (id == R.id.like) {
            // The box has already toggled: checked adds one like, unchecked takes one away.
            int likeNum = 0;
            // An empty or non-numeric label counts as 0. For example, "12" when checked becomes
            // 13, and "0" when unchecked gives -1, which is shown as 0.
            try {
                likeNum = Integer.parseInt(mLike.getText().toString());
            } catch (NumberFormatException e) {
                likeNum = 0;
            }
            likeNum += mLike.isChecked() ? 1 : -1;
            // The shown count changes at once, before the server answers. On code 20000,
            // ReplyPraiseCallback reloads page 1 so the count comes from the server.
            mLike.setText(String.valueOf(Math.max(likeNum, 0)));
            // The same praise call is sent whether the box is checked or unchecked; the request
            // carries no like or unlike flag.
            service.praise(AppSession.getInstance(this).uid, cid, new ReplyPraiseCallback(this));
        }
    }

    /** Unchecked: type a reply; checked: hold the record button to speak one. */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mEdContent.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mBtnSend.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        mBtnRecord.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /** Records while the record button is held; letting go sends, moving off it cancels. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for DOWN is what makes this view receive the later UP and CANCEL
                // events of the same gesture.
                view.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                // The release point is in the button's own coordinates. For example, on a 200x80
                // button, letting go at (210, 40) is outside, so the recording is dropped and not
                // sent.
                boolean inside = event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= view.getWidth() && event.getY() <= view.getHeight();
                stopRecording(inside);
                return true;
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                // A cancelled gesture always discards the recording.
                stopRecording(false);
                return true;
            default:
                // Move events and the rest are consumed without effect, so the send-or-drop
                // decision waits for the release.
                return true;
        }
    }

    private void startRecording() {
        // A second DOWN while a recording runs does not start another recorder.
        if (recorder != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD_AUDIO);
            return;
        }
        // The file name is the same every time, so the old take is deleted before the new one is
        // written.
        voiceFile = new File(getCacheDir(), "reply_voice.amr");
        deleteFile();
        recorder = new MediaRecorder();
        // MediaRecorder needs these calls in this order: source, format, encoder, output file,
        // prepare, start. Calls out of order throw IllegalStateException, which the catch below
        // handles.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and set to null so the next press can try again.
            // The button keeps its hold-to-talk label.
            recorder.release();
            recorder = null;
            Toast.makeText(this, R.string.feed_record_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        recordStart = SystemClock.elapsedRealtime();
        mBtnRecord.setText(R.string.feed_release_to_send);
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting records nothing.
            send = false;
        }
        // The recorder is released on every path. Setting it to null afterwards lets
        // startRecording run again.
        recorder.release();
        recorder = null;
        mBtnRecord.setText(R.string.feed_hold_to_talk);
        // Integer division rounds down. For example, holding for 1.9s counts as 1 second, while
        // 0.8s counts as 0 and is refused below as too short.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        if (!send) {
            deleteFile();
        } else if (seconds < 1) {
            Toast.makeText(this, R.string.feed_record_too_short, Toast.LENGTH_SHORT).show();
            deleteFile();
        } else {
            // On this path the file is not deleted, because the upload reads it. The whole seconds
            // go with it as the reply's length.
            service.addVoiceReply(cid, TYPE_VOICE, new TypedFile("audio/amr", voiceFile), seconds,
                    new ReplySubmitCallback(this, this));
        }
    }

    /** A tap on a voice bubble plays it (or stops it if it is playing); on an avatar opens the page. */
    @Override
    public void onClick(ReplyAdapter.ReplyViewHolder holder, View view, int position) {
        ReplyItem reply = holder.getReply();
        // A holder that has no reply bound yet returns null, and the tap is ignored.
        if (reply == null) {
            return;
        }
        if (view == holder.avatarView) {
            startActivity(TargetUserHomeActivity.create(this, reply.getUser()));
        } else if (view == holder.voiceView) {
            // Tapping the bubble that is playing only stops the player. This branch leaves
            // clearing playingHolder and the animation to the player's callbacks.
            if (playingHolder == holder) {
                player.stop();
                return;
            }
            if (playingHolder != null) {
                // The earlier bubble's animation is stopped here so only the new bubble animates.
                playingHolder.stopVoiceAnimation();
            }
            playingHolder = holder;
            holder.startVoiceAnimation();
            // The reply's content string is what the player is asked to play.
            player.play(reply.getContent());
        }
    }

    @Override
    public void onItemClick(ReplyAdapter.ReplyViewHolder holder, int position) {
    }

    /**
     * The shared end point for error, stop and completion. With nothing playing, it does nothing.
     */
    private void voiceEnded() {
        if (playingHolder != null) {
            playingHolder.stopVoiceAnimation();
            playingHolder = null;
        }
    }

    @Override
    public void onStartPrepare(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onError(Throwable e) {
        voiceEnded();
    }

    @Override
    public void onStop(MediaPlayer mp) {
        voiceEnded();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        voiceEnded();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void updateProgess(MediaPlayer mp) {
    }

    @Override
    protected void onDestroy() {
        // Discards any recording still running when the screen closes. stopRecording returns at
        // once if there is none.
        stopRecording(false);
        if (playingHolder != null) {
            player.stop();
        }
        // The listener is cleared before release so no player callback reaches this activity after
        // it is gone.
        player.setListener(null);
        player.release();
        super.onDestroy();
    }
}
