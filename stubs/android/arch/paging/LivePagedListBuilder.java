// Stand-in for android.arch.paging's LivePagedListBuilder (not served here): a LiveData that, once
// observed, makes a data source from the factory and hands out the PagedList over it when its first
// page is in.
package android.arch.paging;

import android.arch.lifecycle.LiveData;

public final class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> factory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> factory, PagedList.Config config) {
        this.factory = factory;
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public LiveData<PagedList<Value>> build() {
        return new LiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (started) {
                    return;
                }
                started = true;
                // Only page-keyed sources work: others throw ClassCastException, where the library
                // takes them all.
                PagedList<Value> list = new PagedList<>((PageKeyedDataSource<Key, Value>) factory.create(), config);
                list.loadInitial(() -> setValue(list));
            }
        };
    }
}
