package androidx.databinding;

/**
 * The app's entry into data binding, as the data-binding compiler writes it: the mappers of this
 * app's layouts.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.cydenex.mCamView2.DataBinderMapperImpl());
    }
}
