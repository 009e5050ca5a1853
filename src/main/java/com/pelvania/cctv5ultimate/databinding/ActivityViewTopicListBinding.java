package com.pelvania.cctv5ultimate.databinding;

import com.pelvania.cctv5ultimate.R;

/**
 * Binding of layout/activity_view_topic_list, in the form the data binding compiler generates for a layout with ids
 * and no variables.
 */
public class ActivityViewTopicListBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.close_btn, 2);
        sViewsWithIds.put(R.id.swipeToLoadLayout, 3);
        sViewsWithIds.put(R.id.swipe_target, 4);
        sViewsWithIds.put(R.id.add_btn, 5);
    }
    // views
    public final android.widget.TextView titleTv;
    public final android.widget.ImageView closeBtn;
    public final com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeToLoadLayout;
    public final android.support.v7.widget.RecyclerView swipeTarget;
    public final android.widget.Button addBtn;
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityViewTopicListBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleTv = (android.widget.TextView) bindings[1];
        this.closeBtn = (android.widget.ImageView) bindings[2];
        this.swipeToLoadLayout = (com.aspsine.swipetoloadlayout.SwipeToLoadLayout) bindings[3];
        this.swipeTarget = (android.support.v7.widget.RecyclerView) bindings[4];
        this.addBtn = (android.widget.Button) bindings[5];
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public static ActivityViewTopicListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewTopicListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityViewTopicListBinding>inflate(inflater, com.pelvania.cctv5ultimate.R.layout.activity_view_topic_list, root, attachToRoot, bindingComponent);
    }
    public static ActivityViewTopicListBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewTopicListBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelvania.cctv5ultimate.R.layout.activity_view_topic_list, null, false), bindingComponent);
    }
    public static ActivityViewTopicListBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityViewTopicListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_view_topic_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityViewTopicListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
