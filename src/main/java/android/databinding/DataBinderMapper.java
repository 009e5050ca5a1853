package android.databinding;
/**
 * Maps the app's data binding layouts to their binding classes, as the data binding compiler
 * generates it for the app.
 */
class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.pelvania.cctv5ultimate.R.layout.activity_add_topic:
                    return com.pelvania.cctv5ultimate.databinding.ActivityAddTopicBinding.bind(view, bindingComponent);
                case com.pelvania.cctv5ultimate.R.layout.activity_preview:
                    return com.pelvania.cctv5ultimate.databinding.ActivityPreviewBinding.bind(view, bindingComponent);
                case com.pelvania.cctv5ultimate.R.layout.activity_view_topic_list:
                    return com.pelvania.cctv5ultimate.databinding.ActivityViewTopicListBinding.bind(view, bindingComponent);
                case com.pelvania.cctv5ultimate.R.layout.view_topic_list_fragment:
                    return com.pelvania.cctv5ultimate.databinding.ViewTopicListFragmentBinding.bind(view, bindingComponent);
        }
        return null;
    }
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        switch(layoutId) {
        }
        return null;
    }
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final int code = tag.hashCode();
        switch(code) {
            case 296878103: {
                if(tag.equals("layout/activity_add_topic_0")) {
                    return com.pelvania.cctv5ultimate.R.layout.activity_add_topic;
                }
                break;
            }
            case 539559758: {
                if(tag.equals("layout/activity_preview_0")) {
                    return com.pelvania.cctv5ultimate.R.layout.activity_preview;
                }
                break;
            }
            case 231965198: {
                if(tag.equals("layout/activity_view_topic_list_0")) {
                    return com.pelvania.cctv5ultimate.R.layout.activity_view_topic_list;
                }
                break;
            }
            case 544761117: {
                if(tag.equals("layout/view_topic_list_fragment_0")) {
                    return com.pelvania.cctv5ultimate.R.layout.view_topic_list_fragment;
                }
                break;
            }
        }
        return 0;
    }
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
            "_all"};
    }
}
