/*
 * An activity shown as a centered dialog that tells the user they are not on WiFi, with one button
 * that closes it. The layout must be set before ButterKnife.inject, because injection looks the
 * views up inside that layout.
 */
package zenvenia.ketie.app.client.android.view.dialog;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import zenvenia.ketie.app.client.android.R;

public class NetWorkDialog extends AppCompatActivity{
    @InjectView(R.id.tv_content)
    TextView mTvContent;
    private String message = "温馨提示："+"\n"+"\n"+"\t"+"\t"+"\t"+"\t"+"您当前未处于WIFI环境";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network);
        // Touching outside the window does not close it, so only the button dismisses the dialog.
        setFinishOnTouchOutside(false);
        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.windowAnimations = R.style.NetWorkDialogAnimation;
        ButterKnife.inject(this);
        mTvContent.setText(message);
    }

    /**
     * ButterKnife wires this through NetWorkDialog$$ViewInjector, so it must stay non-private.
     */
    @OnClick(R.id.btn_continue)
    void exitApp(View v){
        finish();
    }
}
