/*
 * Hosts the image editor for a feed post. onCreate inflates the layout, wires the filter button
 * itself, and hands the background view, the draw layout, the source image Uri from the launch
 * intent and the remaining buttons to a FeedImageEditor, which then drives them. Results of
 * activities started while editing are passed on to that editor, and onResume and onPause report
 * page visits to analytics. Callers build the launch intent with create.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.view.feed.publish.FeedImageEditor;
import zenvenia.ketie.app.client.android.widget.TouchDrawLayout;

public class DrawFeedActivity extends AppCompatActivity
{

    private static final String TAG_LOG = DrawFeedActivity.class.getName();

    private TouchDrawLayout drawLayout;

    FeedImageEditor controller;

    /**
     * Stores the image Uri under "background", the key onCreate reads back, and the int under
     * "bid".
     */
    public static Intent create(Context context, Uri imageUri, int bid)
    {
        Intent intent = new Intent(context, DrawFeedActivity.class);
        intent.putExtra("background", imageUri);
        intent.putExtra("bid", bid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_feed);

        GPUImageView backgroundView = (GPUImageView) findViewById(R.id.background);
        View selectFilterBtn = findViewById(R.id.select_filter);
        View cancelBtn = findViewById(R.id.btn_cancel);
        View changeBackgroundBtn = findViewById(R.id.change_background);
        View addTextBtn = findViewById(R.id.btn_add_text);
        View addStickerBtn = findViewById(R.id.btn_add_sticker);
        View doneBtn = findViewById(R.id.btn_done);

        // The filter button is the only one wired here; every other button is handed to the editor
        // below.
        selectFilterBtn.setOnClickListener(new FilterClickListener(this));
        drawLayout = (TouchDrawLayout) findViewById(R.id.drawLayout);

        View btnSink = findViewById(R.id.btn_sticker_sink);
        View btnTextCopy = findViewById(R.id.btn_sticker_copy);
        View btnHReverse = findViewById(R.id.btn_sticker_h_reversal);
        View btnVReverse = findViewById(R.id.btn_sticker_v_reversal);

        // Built after every view is looked up; the button arguments are all plain Views, so their
        // order must match the editor's constructor, as a swap would still compile.
        controller  = new FeedImageEditor(this, drawLayout, backgroundView, (Uri) getIntent().getParcelableExtra("background"), btnTextCopy, btnHReverse, btnVReverse, btnSink, cancelBtn, changeBackgroundBtn, addTextBtn, addStickerBtn, doneBtn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // controller is set in onCreate, which runs before any result is delivered, so it is
        // non-null here.
        controller.handleActivityResult(requestCode, resultCode, data);
    }

    public void onFinishEditDialog(Editable inputText)
    {
        Toast.makeText(this, inputText, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end reports to Umeng analytics; the onResume and onPause calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
