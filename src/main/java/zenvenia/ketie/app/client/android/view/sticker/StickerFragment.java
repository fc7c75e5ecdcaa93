/*
 * Shows stickers as a four-column image grid and hands the tapped one back to the host activity as
 * its result. The stickers come either from an array in the arguments or, when that is absent,
 * from a fetch of the user's collected stickers by type and board id, with this fragment acting as
 * the fetch's callback. Either way the stickers array holds the items in the same order as the
 * grid's URIs, so a tapped position indexes straight into it.
 */
package zenvenia.ketie.app.client.android.view.sticker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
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
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.StickerResponse;
import zenvenia.ketie.app.client.android.network2.service.StickerService;
import zenvenia.ketie.app.client.android.view.feed.AlbumAdapter;
import zenvenia.ketie.app.client.android.widget.GridLayoutManager;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class StickerFragment extends Fragment
    implements BaseImageAdapter.ItemClickListener<AlbumAdapter.AlbumViewHolder>, Callback<StickerResponse> {
  @InjectView(R.id.recycleView) SuperRecyclerView mRecycleView;
  private AlbumAdapter mAdapter;
  private GridLayoutManager mLayoutManager;
  private Sticker[] stickers;
  private StickerService service;
  /**
   * Never changes, so the fetch in refresh() always asks for page 1.
   */
  private int page = 1;

  public static StickerFragment newInstence(Sticker[] stickers) {
    StickerFragment fragment = new StickerFragment();
    Bundle bundle = new Bundle();
    // The array travels as Parcelables in the arguments; onViewCreated copies it back into a
    // Sticker array.
    bundle.putParcelableArray("stickers", stickers);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static StickerFragment newInstence(int type, int id, String name) {
    StickerFragment fragment = new StickerFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    // name is stored along with type and id, but only type and id are read back, in refresh().
    bundle.putInt("id", id);
    bundle.putString("name", name);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The service is created here, before onViewCreated, which may call refresh() and use it.
    service = ServiceFactory.create(StickerService.class);
    View view = inflater.inflate(R.layout.fragment_ablum_background, container, false);
    ButterKnife.inject(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The fragment is passed in as the adapter's item click listener, so taps arrive in onClick
    // below.
    mAdapter = new AlbumAdapter(getActivity(), mRecycleView, this, 5);
    mLayoutManager = new GridLayoutManager(getActivity(), 4);
    mRecycleView.setLayoutManager(mLayoutManager);
    mRecycleView.setAdapter(mAdapter);
    // A null array means the fragment was made with ids, so the grid is fetched instead. After the
    // arguments come back from saved state the array is a Parcelable[], so it is copied, not cast.
    Parcelable[] array = getArguments().getParcelableArray("stickers");
    stickers = array == null ? null : Arrays.copyOf(array, array.length, Sticker[].class);
    if (stickers != null) {
      refresh(stickers);
    } else {
      refresh();
    }
  }

  private void refresh(Sticker[] stickers) {
    List<Uri> list = new ArrayList<>();
    for (Sticker sticker : stickers) {
      // Each sticker becomes one URI, in array order, which keeps grid positions matched to
      // indexes into stickers.
      list.add(Uri.parse(sticker.getUrl()));
    }
    mAdapter.setItems(list, false);
    mAdapter.notifyDataSetChanged();
  }

  private void refresh() {
    Bundle bundle = getArguments();
    int type = bundle.getInt("type");
    int boardId = bundle.getInt("id");
    // This fragment is the callback, so the result arrives in success or failure below.
    service.getMyCollectedStickers(page, type, boardId, this);
  }

  @Override
  public void onItemClick(AlbumAdapter.AlbumViewHolder holder, int position) {

  }

  @Override
  public void onClick(AlbumAdapter.AlbumViewHolder holder, View v, int position) {
    // position indexes stickers, which refresh(Sticker[]) or success fills in the same order as
    // the grid.
    Sticker sticker = stickers[position];
    Intent intent = new Intent();
    intent.putExtra("sticker", sticker);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears mRecycleView so the fragment does not keep hold of the destroyed view.
    ButterKnife.reset(this);
  }

  @Override public void start() {

  }

  @Override public void success(StickerResponse stickerResponse, Response response) {
    // Only a response code of 20000 replaces the grid; any other code leaves the stickers and the
    // grid unchanged and shows nothing.
    if (stickerResponse.getCode() == 20000) {
      // The array is sized to the list, so toArray fills that same array, keeping stickers in the
      // list's order.
      stickers = new Sticker[stickerResponse.getData().getSticker().size()];
      stickers = stickerResponse.getData().getSticker().toArray(stickers);
      List<Uri> uris = new ArrayList<>();
      for (Sticker sticker : stickers) {
        uris.add(Uri.parse(sticker.getUrl()));
      }
      mAdapter.setItems(uris, false);
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override public void failure(HNetError hNetError) {
    // Failures are passed to ErrorHandler together with the host activity.
    ErrorHandler.handle(getActivity(), hNetError);
  }

  @Override public void end() {

  }
}
