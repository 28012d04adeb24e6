package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by this name: the app's mapper, which brings in the ad
 * layer's and the base adapters' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.nornevo.myphotophones.DataBinderMapperImpl());
    }
}
