/*
 * Registers the business and widget modules' mappers in the constructor, so the merged base
 * answers lookups from both.
 */
package android.databinding;

/**
 * DataBindingUtil creates this class by name. It merges the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new top.jalrenia.app.business.DataBinderMapperImpl());
        addMapper(new top.jalrenia.widget.DataBinderMapperImpl());
    }
}
