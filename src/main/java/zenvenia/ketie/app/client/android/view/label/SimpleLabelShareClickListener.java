/*
 * Click handler that shares a topic. At click time it reads the fragment's id and activity, so the
 * click must happen while the fragment is attached to an activity.
 */
package zenvenia.ketie.app.client.android.view.label;

import android.view.View;

import zenvenia.ketie.app.client.android.view.dialog.ShareDialog;
import zenvenia.ketie.app.client.android.view.label.logo.LogoSaver;

class SimpleLabelShareClickListener implements View.OnClickListener {
    final SimpleLabelFragment fragment;

    SimpleLabelShareClickListener(SimpleLabelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The logo is saved first so its file path can go to the share dialog together with the topic
     * id.
     */
    @Override
    public void onClick(View v) {
        String logoPath = LogoSaver.saveLogo(fragment.getActivity());
        // The other share-argument slots get 0L and null. The dialog goes on the activity's
        // platform FragmentManager under the tag "sharedialog".
        ShareDialog.newInstance(new ShareDialog.ShareArguments(ShareDialog.ShareType.TOPIC, fragment.id, 0L, null, logoPath)).show(fragment.getActivity().getFragmentManager(), "sharedialog");
    }
}
