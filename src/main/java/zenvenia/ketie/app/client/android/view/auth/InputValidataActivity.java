/*
 * Signs in with the SMS code sent to the number from the "mobile" intent extra, by calling
 * AccountService.regLogin with that number, the typed code and the Umeng registration id.
 * mTimeHandler is created with this activity. onCreate sends it message 0 so the countdown starts
 * as the screen opens. updateTimeout rebuilds the resend link from the timeout field, and
 * reSendCode asks the server for a new code. onDestroy empties the handler's queue so no countdown
 * message is handled after the activity is gone.
 */
package zenvenia.ketie.app.client.android.view.auth;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.message.UmengRegistrar;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.service.AccountService;

/**
 * Takes the SMS code sent to the number in the "mobile" extra and signs in with it. A new code can
 * be asked for once the 60 second countdown has run out.
 */
public class InputValidataActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Seconds left before a new code may be asked for. It is package-private, so other code in
     * this package can read and change it. At 0 or below, updateTimeout shows the label with no
     * count.
     */
    int timeout = 60;
    /**
     * Created with this activity as its argument. Every message it still holds is removed in
     * onDestroy.
     */
    final Handler mTimeHandler = new CountdownHandler(this);
    View mBtnNext;
    private EditText mCode;
    private TextView mResend;
    private String mobile;
    private AccountService service;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_validata);
        service = ServiceFactory.create(AccountService.class);
        mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_mobile)).setText(getString(R.string.code_sent_to, mobile));
        mCode = (EditText) findViewById(R.id.edit_code);
        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mResend = (TextView) findViewById(R.id.tv_resend);
        mResend.setMovementMethod(LinkMovementMethod.getInstance());
        // The code was just sent, so the countdown starts now.
        mTimeHandler.sendEmptyMessage(0);
    }

    @Override public void onClick(View v) {
        // The button is disabled before the request so a second tap cannot send a second sign-in.
        // No code in this class enables it again.
        mBtnNext.setEnabled(false);
        service.regLogin(mobile, mCode.getText().toString(), UmengRegistrar.getRegistrationId(this), 2,
                new LoginCallback(this));
    }

    /**
     * Package-private. It asks the server to send a fresh code to the same number, and the answer
     * goes to SendCodeCallback.
     */
    void reSendCode() {
        service.sendPostcode(mobile, new SendCodeCallback(this, this));
    }

    void updateTimeout() {
        String text = getString(R.string.resend_code);
        // With timeout 42, the link reads the resend_code text followed by "(42s)". At 0 or below,
        // it reads just the text.
        SpannableString resend = new SpannableString(timeout > 0 ? text + "(" + timeout + "s)" : text);
        // The span covers the whole text, so a tap anywhere on it counts. The LinkMovementMethod
        // set in onCreate is what lets clickable spans in this TextView get taps.
        resend.setSpan(new ResendCodeSpan(this), 0, resend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResend.setText(resend);
    }

    @Override protected void onDestroy() {
        // Passing null removes every pending callback and message of this handler, so no countdown
        // step can update views after destruction.
        mTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
