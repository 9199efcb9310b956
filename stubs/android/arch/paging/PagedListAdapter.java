// Stand-in for android.arch.paging's PagedListAdapter (not served here): a RecyclerView adapter over
// the PagedList it is given. Reading an item asks the list for more pages near its end; pages that
// land are inserted as rows, and a new list is diffed against the old one with the ItemCallback.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> list;

    private final PagedList.Callback listCallback = new PagedList.Callback() {
        @Override
        public void onChanged(int position, int count) {
            notifyItemRangeChanged(position, count);
        }

        @Override
        public void onInserted(int position, int count) {
            notifyItemRangeInserted(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            notifyItemRangeRemoved(position, count);
        }
    };

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        if (pagedList == list) {
            return;
        }
        PagedList<T> old = list;
        if (old != null) {
            old.removeWeakCallback(listCallback);
        }
        list = pagedList;
        if (pagedList != null) {
            pagedList.addWeakCallback(null, listCallback);
        }
        if (old == null || pagedList == null) {
            // The library inserts or removes the whole range here rather than resetting
            // everything.
            notifyDataSetChanged();
            return;
        }
        List<T> before = new ArrayList<>(old);
        List<T> after = new ArrayList<>(pagedList);
        // The diff runs at once on the calling thread; the library computes it in the background
        // and applies it later.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return before.size();
            }

            @Override
            public int getNewListSize() {
                return after.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(before.get(oldPosition), after.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(before.get(oldPosition), after.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    protected T getItem(int position) {
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
