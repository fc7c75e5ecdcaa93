/*
 * Base RecyclerView adapter that owns the item list, a shared Picasso instance for loading images
 * and a click listener that subclasses wire into their view holders. setItems replaces or appends
 * data and then calls the onDataChanged hook. removeItem deletes one entry and reports that single
 * removal to the RecyclerView.
 */
package zenvenia.ketie.app.client.android.util;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseImageAdapter<IT, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    /**
     * The only backing list. getItems returns this same list, so changes made through it bypass
     * the adapter's notifications.
     */
    private final ArrayList<IT> items = new ArrayList<IT>();
    public final Context context;
    protected final ItemClickListener<VH> clickListener;
    protected final Picasso picasso;

    public BaseImageAdapter(Context context, ItemClickListener<VH> clickListener) {
        this.clickListener = clickListener;
        this.picasso = Picasso.with(context);
        this.context = context;
    }

    public final RequestCreator load(String uri) {
        return this.picasso.load(uri);
    }

    public final RequestCreator load(Uri uri) {
        return this.picasso.load(uri);
    }

    public interface ItemClickListener<VH> {

        void onClick(VH holder, View view, int viewId);

        void onItemClick(VH holder, int position);
    }

    public ArrayList<IT> getItems() {
        return this.items;
    }

    /**
     * 设置数据，如果不是追加则会清空现有数据
     *
     * @param data      需要设置的数据
     * @param append    是否是追加
     */
    public void setItems(List<IT> data, boolean append) {
        if (!append) {
            this.items.clear();
        }
        this.items.addAll(data);
        // No notify call happens here, so the view refreshes only if a subclass's onDataChanged
        // does it.
        this.onDataChanged(this.items);
    }

    public void removeItem(int index){
        // Throws IndexOutOfBoundsException for an index outside 0..size-1. notifyItemRemoved
        // updates only that one row.
        this.items.remove(index);
        this.notifyItemRemoved(index);
    }

    protected void onDataChanged(ArrayList<IT> items) {

    }


    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final IT getItem(int position) {
        return items.get(position);
    }
}
