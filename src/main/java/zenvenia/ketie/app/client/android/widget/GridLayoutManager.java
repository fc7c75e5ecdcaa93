/*
 * Grid layout manager that also answers top and bottom position checks for a
 * RecyclerViewScrollManager it creates lazily. The scroll and location listeners given to it are
 * passed on to that manager, and attaching to a window registers the manager on the RecyclerView.
 * setOnRecyclerViewScrollLocationListener passes this object to the manager as its
 * OnScrollManagerLocation, and isTop and isBottom below supply the position checks.
 */
package zenvenia.ketie.app.client.android.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager implements RecyclerViewScrollManager.OnScrollManagerLocation{

    private static final String TAG = GridLayoutManager.class.getSimpleName();

    /**
     * Row arithmetic in isBottom uses this fixed count of 3, not the span count given to the
     * constructors.
     */
    private final int columns = 3;

    private RecyclerViewScrollManager recyclerViewScrollManager;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public void setOnRecyclerViewScrollLocationListener(OnRecyclerViewScrollLocationListener listener){
        ensureRecyclerViewScrollManager();
        recyclerViewScrollManager.setOnRecyclerViewScrollLocationListener(listener);
        // From here on the manager's position checks come from isTop and isBottom below.
        recyclerViewScrollManager.setOnScrollManagerLocation(this);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // The manager is created here too if no listener was set earlier, so attaching always has
        // one to register on the view.
        ensureRecyclerViewScrollManager();
        recyclerViewScrollManager.registerScrollListener(view);
        super.onAttachedToWindow(view);
    }

    public void addScrollListener(OnRecyclerViewScrollListener listener) {
        if(listener == null){
            return;
        }
        ensureRecyclerViewScrollManager();
        recyclerViewScrollManager.addScrollListener(listener);
    }

    public boolean isScrolling(){
        if(recyclerViewScrollManager != null){
            return recyclerViewScrollManager.isScrolling();
        }
        // No manager exists until a listener is set or the view is attached, so the answer is
        // false before then.
        return false;
    }

    private void ensureRecyclerViewScrollManager(){
        if(recyclerViewScrollManager == null){
            recyclerViewScrollManager = new RecyclerViewScrollManager();
        }
    }

    /**
     * 判断最后一行是否可见（已滑动到底部）
     */
    @Override
    public boolean isBottom(RecyclerView recyclerView, RecyclerViewScrollManager.OnScrollManagerLocation.Type type) {
        boolean result = false;
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        // Adding 1 turns the last visible position into the count of items up to it; NO_POSITION
        // (-1) becomes 0, so visibleRow is 0 and the result false.
        int lastVisibleItemPosition = findLastVisibleItemPosition()+1;
        int totalRow;
        if(totalItemCount % columns == 0){
            totalRow = totalItemCount/columns;
        }else{
            totalRow = totalItemCount/columns+1;
        }
        // Rounds up to whole rows: with 10 items totalRow is 4, and last visible position 9 gives
        // 10, (10+2)/3 = 4, so the rows match and the list is at the bottom. An empty adapter
        // gives totalRow 0 and false.
        int visibleRow = (lastVisibleItemPosition + columns - 1)/columns ;
        if(totalRow!=0 && visibleRow!=0 && totalRow == visibleRow){
            result = true;
        }
        return result;
    }

    /**
     * 判断第一项是否可见（已滑动到顶部）
     */
    @Override
    public boolean isTop(RecyclerView recyclerView,RecyclerViewScrollManager.OnScrollManagerLocation.Type type){
        // A partly visible first item already counts as the top; like isBottom, this ignores type.
        return findFirstVisibleItemPosition() == 0;
    }

}
