/*
 * Click handler that saves the logo through LogoSaver and opens a ShareDialog for the fragment's
 * topic id. It passes 0L, null and the saved logo path, and shows the dialog on the activity's
 * fragment manager under the tag sharedialog.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.view.View;

import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.label.logo.LogoSaver;

class ShareClickListener implements View.OnClickListener{
    final FedeStreamLabelFragment fragment;
    ShareClickListener(FedeStreamLabelFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String logoPath = LogoSaver.saveLogo(fragment.getActivity());
        ShareDialog.newInstance(new ShareDialog.ShareArguments(ShareDialog.ShareType.TOPIC, fragment.id, 0L, null, logoPath))
                .show(fragment.getActivity().getFragmentManager(), "sharedialog");
    }
}
