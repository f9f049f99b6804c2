package android.databinding;

/**
 * The app's merged binding mapper: DataBindingUtil creates it by this name with the no-arg
 * constructor, and it holds one mapper per module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralsadex.tsmart.common.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.main.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.user.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.mall.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.message.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.device.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.confignet.DataBinderMapperImpl());
    addMapper(new com.ralsadex.tsmart.scenes.DataBinderMapperImpl());
  }
}
