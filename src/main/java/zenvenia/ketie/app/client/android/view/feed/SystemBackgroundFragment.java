/*
 * Shows background images in a four-column grid and returns the tapped one to the host activity as
 * its result. The images come either from a Background array passed in the arguments or from
 * BackgroundLoader, whose response fills the same backgrounds array. Both paths turn each
 * background's URL into a Uri for AlbumAdapter. Because the Uri list is built in array order, a
 * grid position indexes backgrounds directly when an image is tapped.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.feed.Background;
import zenvenia.ketie.app.client.android.network2.response.BackgroundResponse;
import zenvenia.ketie.app.client.android.view.feed.publish.BackgroundLoader;
import zenvenia.ketie.app.client.android.widget.GridLayoutManager;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class SystemBackgroundFragment extends Fragment implements BaseImageAdapter.ItemClickListener<AlbumAdapter.AlbumViewHolder>, Callback<BackgroundResponse> {

    private AlbumAdapter mAdapter;
    @InjectView(R.id.recycleView)
    RecyclerView mRecycleView;
    private int page = 1;
    private GridLayoutManager mLayoutManager;
    private BackgroundLoader delegate;
    /**
     * Kept in the same order as the adapter's Uri items, so a click position maps straight to an
     * entry.
     */
    private Background[] backgrounds;

    /**
     * For a known set of backgrounds, which are shown without a network request.
     */
    public static SystemBackgroundFragment newInstence(Background[] backgrounds) {
        SystemBackgroundFragment fragment = new SystemBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("backgrounds", backgrounds);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For backgrounds fetched by type and id.
     */
    public static SystemBackgroundFragment newInstence(int type, int id, String name) {
        SystemBackgroundFragment fragment = new SystemBackgroundFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("id", id);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The loader is built here, before onViewCreated uses it through refresh().
        delegate = new BackgroundLoader(this);
        View view = inflater.inflate(R.layout.fragment_ablum_background, container, false);
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Four columns gives thumbnails a twelfth of the screen width, as AlbumAdapter.bindImage
        // sizes them.
        mAdapter = new AlbumAdapter(getActivity(), mRecycleView, this, 4);
        mLayoutManager = new GridLayoutManager(getActivity(), 4);
        mRecycleView.setLayoutManager(mLayoutManager);
        mRecycleView.setAdapter(mAdapter);
        backgrounds = (Background[]) getArguments().getParcelableArray("backgrounds");
        // An array argument wins; without one, the type and id arguments drive a request for page
        // 1.
        if (backgrounds != null) {
            refresh(backgrounds);
        } else {
            refresh();
        }
    }

    private void refresh(Background[] backgrounds) {
        List<Uri> uris = new ArrayList<>();
        // Each URL is parsed as it stands, and the list keeps the array order.
        for (Background background : Arrays.asList(backgrounds)) {
            uris.add(Uri.parse(background.getUrl()));
        }
        mAdapter.setItems(uris, false);
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        int id = bundle.getInt("id");
        delegate.loadBackgrounds(type, id, page, this);
    }


    /**
     * Taps outside the image do nothing; only image taps choose a background.
     */
    @Override
    public void onItemClick(AlbumAdapter.AlbumViewHolder holder, int position) {

    }

    @Override
    public void onClick(AlbumAdapter.AlbumViewHolder holder, View view, int position) {
        // position indexes backgrounds directly, relying on the array and the adapter's Uris
        // sharing one order.
        Background background = backgrounds[position];
        Intent data = new Intent();
        data.putExtra("background", background);
        // The chosen Background goes back under the key background, and the host activity closes.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void success(BackgroundResponse backgroundResponse, Response response) {
        // Only code 20000 replaces backgrounds and the grid.
        if (backgroundResponse.getCode() == 20000) {
            backgrounds = new Background[backgroundResponse.getData().getBack().size()];
            // Example: a response with 3 backgrounds yields a 3-slot array that toArray fills in
            // list order.
            backgrounds = backgroundResponse.getData().getBack().toArray(backgrounds);
            List<Uri> uris = new ArrayList<>();
            for (Background bi : backgrounds) {
                uris.add(Uri.parse(bi.getUrl()));
            }
            mAdapter.setItems(uris, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failure(HNetError hNetError) {

    }

    @Override
    public void end() {

    }
}
