package androidx.databinding;

/**
 * What the data-binding compiler generates into the app: the mapper DataBindingUtil loads by
 * name. It delegates to the app's own mapper (which adds the base adapters mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sysavan.afgeprijsd.DataBinderMapperImpl());
  }
}
