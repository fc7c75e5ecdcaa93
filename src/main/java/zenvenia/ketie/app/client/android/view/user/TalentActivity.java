/*
 * Lists talent users in a pull-to-refresh list that loads more pages as it is scrolled.
 * TalentRefreshListener, TalentLoadMoreListener and this activity share page and isLoading: the
 * listeners set them and call refresh(), which sends getTalent with this activity as callback.
 * success passes the returned users and isLoading to the adapter, failure steps a load-more's page
 * back, and end stops the spinner. Tapping a user opens that user's home screen.
 */
package zenvenia.ketie.app.client.android.view.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;

import zenvenia.ketie.app.client.android.R;
import zenvenia.ketie.app.client.android.util.BaseImageAdapter;
import zenvenia.ketie.app.client.android.model.user.User;
import zenvenia.ketie.app.client.android.network2.ServiceFactory;
import zenvenia.ketie.app.client.android.network2.error.ErrorHandler;
import zenvenia.ketie.app.client.android.network2.response.UserResponse;
import zenvenia.ketie.app.client.android.network2.service.UserCenterService;
import zenvenia.ketie.app.client.android.view.feed.TargetUserHomeActivity;
import zenvenia.ketie.app.client.android.widget.EndlessRecyclerOnScrollListener;
import zenvenia.ketie.app.client.android.widget.SuperRecyclerView;

import org.henjue.library.hnet.Callback;
import org.henjue.library.hnet.Response;
import org.henjue.library.hnet.exception.HNetError;

public class TalentActivity extends Activity implements
        BaseImageAdapter.ItemClickListener, Callback<UserResponse> {

    private SwipeRefreshLayout swi;
    private SuperRecyclerView recTalent;

    private ImageButton back;
    private FollowedUserAdapter mAdapter;
    /**
     * True when the request comes from TalentLoadMoreListener, false from onCreate; it goes to the
     * adapter with each result.
     */
    boolean isLoading;
    /**
     * Page number sent with each request, starting at 1; load-more raises it by one and a failed
     * load-more lowers it again.
     */
    int page = 1;
    private final String TAG_LOG = TalentActivity.class.getName();

    /**
     * Set as the activity result in onCreate; no other result is set in this class.
     */
    private final int RESULT_CODE = 3290147;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talentlist);
        swi = (SwipeRefreshLayout) findViewById(R.id.swiRefresh);
        recTalent = (SuperRecyclerView) findViewById(R.id.recTalent);
        back = (ImageButton) findViewById(R.id.btn_goBack);

        // The refresh and back listeners keep a reference to this activity and act on its fields.
        swi.setOnRefreshListener(new TalentRefreshListener(this));

        back.setOnClickListener(new TalentBackClickListener(this));

        mAdapter = new FollowedUserAdapter(this, this);

        recTalent.setAdapter(mAdapter);
        recTalent.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        // The load-more listener gets the same layout manager the list uses, plus the swipe
        // layout.
        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new TalentLoadMoreListener(this, mLayoutManager, swi);
        recTalent.setEmptyView(null);
        recTalent.addOnScrollListener(endlessRecyclerOnScrollListener);
        recTalent.setLayoutManager(mLayoutManager);
        isLoading = false;
        // page is 1 and isLoading is false here, so the first request asks for page 1.
        refresh();
        setResult(RESULT_CODE);
    }

    private void getTalentList() {
        UserCenterService userCenterService = ServiceFactory.create(UserCenterService.class);
        // The first argument is always "1"; only page changes between requests, and this activity
        // receives the reply.
        userCenterService.getTalent("1", page, this);
    }

    /**
     * The one entry point the listeners call; it reads the current page when the request is built.
     */
    final void refresh() {
        getTalentList();
    }

    @Override
    public void start() {

    }

    @Override
    public void success(UserResponse userResponse, Response response) {
        // Only code 20000 updates the list. Any other code leaves it as it was; end() stops the
        // spinner either way.
        if (userResponse.getCode() == 20000) {
            ArrayList<User> talentList = userResponse.getData().getTalent();
            // isLoading tells the adapter whether this result came from a load-more.
            mAdapter.setItems(talentList, isLoading);
            mAdapter.notifyDataSetChanged();
            swi.setRefreshing(false);
        }
    }

    @Override
    public void failure(HNetError error) {
        ErrorHandler.handle(this, error);
        // A failed load-more steps the page back, so the next one asks for that page again.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void end() {
        // Runs after either outcome, so the spinner stops even when success ignores a non-20000
        // code.
        swi.setRefreshing(false);

    }

    @Override
    public void onClick(Object o, View view, int i) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        // Position indexes the adapter's current items. No view is shared in the transition, as a
        // shared element needs a transition name.
        User user = (User) mAdapter.getItems().get(position);
        final ActivityOptionsCompat aCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
        ActivityCompat.startActivity(this, TargetUserHomeActivity.create(getApplicationContext(), user), aCompat.toBundle());
    }
}
