// Stand-in for android.arch.paging's DataSource (the paging library is not served here): a source
// of pages of Values, made fresh by its Factory for each list.
package android.arch.paging;

public abstract class DataSource<Key, Value> {

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();
    }
}
