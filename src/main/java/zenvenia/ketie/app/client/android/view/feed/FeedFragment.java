/*
 * Shows a feed screen whose body is a child SubFeedFragment placed in fra_content. The flag and
 * ouid arguments set by newInstence are read in onCreate. They decide in onCreateView whether the
 * user panel or the filter group is visible, and they are passed to every sub-feed built by
 * moduleChange. A sub-feed of type 1 is shown once the view exists, and each filter change
 * replaces it.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import zenvenia.ketie.app.client.android.R;

public class FeedFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private final static String LOG_TAG = FeedFragment.class.getName();
    public SubFeedFragment subFeedFragment;
    @InjectView(R.id.fraUser)
    RelativeLayout fraUser;
    @InjectView(R.id.filter_type)
    RadioGroup mFilterType;
    private int flag;
    private int ouid;

    /**
     * onCreate reads both values from the arguments without a null check, so the fragment must be
     * built here rather than with the bare constructor.
     */
    public static FeedFragment newInstence(int flag, int ouid) {
        FeedFragment fragment = new FeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isMe", flag);
        bundle.putInt("ouid", ouid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getArguments().getInt("isMe");
        ouid = getArguments().getInt("ouid");


    }

    /**
     * Builds a new sub-feed on each call and replaces whatever sits in fra_content; the field then
     * points to the one just shown.
     */
    private void moduleChange(int type) {
        subFeedFragment = SubFeedFragment.newInstance(this.flag, this.ouid);
        subFeedFragment.setType(type);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fra_content, subFeedFragment)
                .commit();
    }

    @OnClick(R.id.btn_goBack)
    void onClickGOBack(View view) {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_timeline, null, false);
        ButterKnife.inject(this, view);
        // Flag 1 or 2 shows the user panel and hides the filter; any other value, 0 included, does
        // the reverse.
        if (flag == 1 || flag == 2) {
            fraUser.setVisibility(View.VISIBLE);
            mFilterType.setVisibility(View.GONE);
        } else {
            fraUser.setVisibility(View.GONE);
            mFilterType.setVisibility(View.VISIBLE);
        }
        return view;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fraUser = (RelativeLayout) view.findViewById(R.id.fraUser);
        mFilterType.setOnCheckedChangeListener(this);
        moduleChange(1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // type_all selects type 2; every other id, including the -1 sent when the group is
        // cleared, falls back to type 1.
        switch (checkedId) {
            case R.id.type_all:
                moduleChange(2);
                break;

            default:
                moduleChange(1);
                break;
        }
    }
}
