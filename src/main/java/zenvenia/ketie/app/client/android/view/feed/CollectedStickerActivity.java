/*
 * Shows the contents of one item, looked up by the id extra, as a list: the background sticker
 * first, then the other stickers two per row. The activity is itself the request's callback. Each
 * successful answer rebuilds the whole entry list from scratch and hands it to the adapter.
 */
package zenvenia.ketie.app.client.android.view.feed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.model.sticker.Sticker;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.feed.ContentInfoResponse;
import zenvenia.ketie.app.client.android.network2.service.ContentService;
import zenvenia.ketie.app.client.android.view.DoubleStickerItem;
import zenvenia.ketie.app.client.android.view.sticker.StickerAdapter;
import zenvenia.ketie.app.client.android.view.sticker.StickerItem;
import zenvenia.ketie.app.client.android.view.sticker.TypedItem;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class CollectedStickerActivity extends Activity implements Callback<ContentInfoResponse> {

	private ImageButton back;
	private SuperRecyclerView rec;
	private List<HashMap<String, Object>> datas = new ArrayList<>();
	private HashMap<String, Object> header = new HashMap<>();
	private SwipeRefreshLayout swi;
	private StickerAdapter adapter;
	private float density;
	private long id;
	boolean isLoading;
	List<TypedItem> viewEntries = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectedsticker);
		density = getResources().getDisplayMetrics().density;
		// Defaults to 0 when the extra is missing, and that 0 is still sent as the id.
		id = getIntent().getLongExtra("id", 0);
		swi = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
		swi.setOnRefreshListener(new CollectedRefreshListener(this));
		adapter = new StickerAdapter(this, null);
		adapter.setListener(new CollectedStickerListener(this));
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		CollectedScrollListener myScrollListener = new CollectedScrollListener(this, layoutManager, swi);
		rec = (SuperRecyclerView) findViewById(R.id.rec);
		rec.setHasFixedSize(false);
		rec.addOnScrollListener(myScrollListener);
		rec.setLayoutManager(layoutManager);
		rec.setAdapter(adapter);
		back = (ImageButton) findViewById(R.id.btn_goBack);
		back.setOnClickListener(new FinishClickListener(this));
		downloadData();
	}

	/**
	 * Fetches the whole content in one request with no page number, so each reload replaces what
	 * is shown.
	 */
	final void downloadData() {
		ContentService service = ServiceFactory.create(ContentService.class);
				service.getContentInfo(id, this);
	}

	@Override
	public void start() {

	}

	@Override
	public void success(ContentInfoResponse contentResponse, Response response) {
		// Any other code is dropped without a message; end still stops the spinner.
		if (contentResponse.getCode() == 20000) {
			// Cleared first, so a repeated load never doubles the rows.
			viewEntries.clear();
			ArrayList<Sticker> stickers = contentResponse.getData().getStickers();
			Sticker backgroud=contentResponse.getData().getBackground();
			viewEntries.add(new StickerItem(backgroud));
			// Null stickers count as none, leaving only the background entry.
			int size = stickers == null ? 0 : stickers.size();
			// Two stickers per row, the last one alone if the count is odd: 5 stickers give rows
			// (0,1), (2,3) and (4,null), so 4 entries with the background.
			for (int i = 0; i < size; i += 2) {
				final DoubleStickerItem doubeStickerItem;
				if ((i + 1) < size) {
					final Sticker leftSticker = stickers.get(i);
					final Sticker rightSticker = stickers.get(i + 1);
					doubeStickerItem = new DoubleStickerItem(leftSticker, rightSticker);
				} else {
					final Sticker leftSticker = stickers.get(i);
					doubeStickerItem = new DoubleStickerItem(leftSticker,
							null);
				}
				viewEntries.add(doubeStickerItem);
			}
			// This class only reads isLoading and passes it on.
			adapter.setItems(viewEntries, isLoading);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void failure(HNetError e) {
		// Errors go to the shared handler with this activity as context; the list keeps whatever
		// it already showed.
		ErrorHandler.handle(this,e);
	}

	@Override
	public void end() {
		// After success and failure alike, so the spinner always stops.
		swi.setRefreshing(false);
	}
}
