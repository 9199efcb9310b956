// Stand-in for android.arch.paging's PagedList (not served here): a list that loads its first page
// through a PageKeyedDataSource, then the next page each time an item within prefetchDistance of its
// end is read (loadAround), until the source names no next page. Pages land on the main thread and
// are announced to the callbacks. No placeholders, and nothing is loaded before the first page.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {

    public static class Config {
        final int pageSize;
        final int prefetchDistance;
        final int initialLoadSizeHint;

        Config(int pageSize, int prefetchDistance, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize;
            private int prefetchDistance;
            private int initialLoadSizeHint;

            /** Only a list without placeholders is offered, whatever is asked. */
            public Builder setEnablePlaceholders(boolean enablePlaceholders) {
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setPrefetchDistance(int prefetchDistance) {
                this.prefetchDistance = prefetchDistance;
                return this;
            }

            /**
             * Unset values stay 0, whereas the library defaults the prefetch distance to the page
             * size and the initial hint to three pages, and rejects a page size below 1.
             */
            public Config build() {
                return new Config(pageSize, prefetchDistance, initialLoadSizeHint);
            }
        }
    }

    public abstract static class Callback {
        public abstract void onChanged(int position, int count);

        public abstract void onInserted(int position, int count);

        public abstract void onRemoved(int position, int count);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PageKeyedDataSource<Object, T> source;
    private final Config config;
    private final List<T> items = new ArrayList<>();
    private final List<WeakReference<Callback>> callbacks = new ArrayList<>();
    private Object nextKey;
    private boolean loading;
    private int lastRead;

    @SuppressWarnings("unchecked")
    PagedList(PageKeyedDataSource<?, T> source, Config config) {
        this.source = (PageKeyedDataSource<Object, T>) source;
        this.config = config;
    }

    /** Loads the first page and runs onLoaded on the main thread once it is in the list. */
    void loadInitial(Runnable onLoaded) {
        loading = true;
        source.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(config.initialLoadSizeHint),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object previousPageKey, Object nextPageKey) {
                        onMain(() -> {
                            // The previous page key is dropped, so pages before the first are
                            // never loaded, unlike the library.
                            append(data, nextPageKey);
                            onLoaded.run();
                        });
                    }
                });
    }

    /** Marks the item at index as read: loads the next page when it is near the end. */
    public void loadAround(int index) {
        lastRead = index;
        if (loading || nextKey == null || index < items.size() - config.prefetchDistance) {
            return;
        }
        loading = true;
        Object key = nextKey;
        // Posted, so a page a source hands back at once never lands while a view is laying out.
        MAIN.post(() -> source.loadAfter(new PageKeyedDataSource.LoadParams<>(key, config.pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        onMain(() -> append(data, adjacentPageKey));
                    }
                }));
    }

    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        // previousSnapshot is ignored; the library reports to the new callback what changed since
        // that snapshot.
        callbacks.add(new WeakReference<>(callback));
    }

    public void removeWeakCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            Callback held = callbacks.get(i).get();
            if (held == null || held == callback) {
                callbacks.remove(i);
            }
        }
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    private void append(List<T> data, Object key) {
        int start = items.size();
        items.addAll(data);
        nextKey = key;
        loading = false;
        if (!data.isEmpty()) {
            for (WeakReference<Callback> ref : new ArrayList<>(callbacks)) {
                Callback callback = ref.get();
                if (callback != null) {
                    callback.onInserted(start, data.size());
                }
            }
        }
        // An empty or short page leaves the last read item near the end: go on to the next page.
        loadAround(lastRead);
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
