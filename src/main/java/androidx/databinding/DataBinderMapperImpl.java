/*
 * Merges only the app's own binding mapper, so every layout lookup goes there.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; it hands every layout on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ch.couleur3.android.DataBinderMapperImpl());
  }
}
