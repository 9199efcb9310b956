/*
 * Forwards a view click to a shared callback together with the fixed index given at construction,
 * so one callback can tell several views apart.
 */
package top.jalrenia.app.business.listener;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    final ItemClickCallback callback;
    final int index;

    public IndexedClickListener(ItemClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(index, v);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
