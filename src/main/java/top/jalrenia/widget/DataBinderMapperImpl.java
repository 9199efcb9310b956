/*
 * Maps two layouts to their data-binding classes. layoutCodes turns a layout resource ID into a
 * local code, and getDataBinder checks that the root view's tag names that same layout before
 * creating the binding. getLayoutId parses such a tag back to a resource ID, and
 * convertBrIdToString finds a binding field's name by reflection.
 */
package top.jalrenia.widget;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import top.jalrenia.widget.databinding.TaskItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for absent keys, so codes start at 1 and 0 means an unknown
   * layout.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(2);

  static {
    layoutCodes.put(R.layout.layout_task_list_section, 1);
    layoutCodes.put(R.layout.layout_task_selection_list, 2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag records which layout inflated the view; a view without one cannot be matched.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/layout_task_list_section_0".equals(tag)) {
            return new TaskItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_task_list_section is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/layout_task_selection_list_0".equals(tag)) {
            return new top.jalrenia.widget.databinding.TaskSelectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_task_selection_list is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layout IDs yield null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // For a layout with several root views only the first view's tag is checked, and no binding is
    // built for either layout, so the result is null unless that check throws.
    if(view == null || view.length == 0) {
      return null;
    }
    final int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A root tag reads "layout/<name>_0". 0 stands for a tag of no layout in the table.
    try {
      // The tag "layout/layout_task_list_section_0" loses its 7-character prefix and "_0" suffix,
      // leaving the field name layout_task_list_section, whose value is read reflectively.
      int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
      return layoutCodes.get(layoutId) > 0 ? layoutId : 0;
    } catch (Exception e) {
      // A null or too-short tag, or a name with no matching field, ends here as 0.
      return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Scans BR's public fields in order; the first whose value equals localId gives the returned
    // name, and null means none matched.
    for (java.lang.reflect.Field field : BR.class.getFields()) {
      try {
        if (field.getInt(null) == localId) {
          return field.getName();
        }
      } catch (IllegalAccessException e) {
        return null;
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper covers the library's layouts.
    mappers.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }
}
