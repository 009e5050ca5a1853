package com.zyyoona7.lib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Stand-in for EasyPopup (com.zyyoona7.lib, not served).
 * A PopupWindow built by chained setters: content view, size, whether it takes focus and closes on
 * an outside touch, and whether the activity behind is dimmed (by dimValue, 0..1) while it shows.
 * showAtAnchorView places it by the anchor: vertical 0 centre, 1 above, 2 below; horizontal
 * 0 centre, 1 to the left, 2 to the right; plus the offsets.
 */
public class EasyPopup {

    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean focusAndOutside = true;
    private boolean dimEnable;
    private float dimValue = 0.7f;
    private PopupWindow.OnDismissListener onDismissListener;
    private ColorDrawable dimDrawable;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(View view) {
        contentView = view;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
        return this;
    }

    public EasyPopup setHeight(int height) {
        this.height = height;
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public EasyPopup createPopup() {
        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public PopupWindow getPopupWindow() {
        if (popupWindow == null) {
            createPopup();
        }
        return popupWindow;
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        applyDim();
        getPopupWindow().showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        applyDim();
        getPopupWindow().showAsDropDown(anchor, offsetX, offsetY);
    }

    public void showAsDropDown(View anchor, int offsetX, int offsetY, int gravity) {
        applyDim();
        getPopupWindow().showAsDropDown(anchor, offsetX, offsetY, gravity);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        PopupWindow popup = getPopupWindow();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int offsetY;
        switch (vertGravity) {
            case 1:
                offsetY = -(anchor.getHeight() + popupHeight);
                break;
            case 2:
                offsetY = 0;
                break;
            default:
                offsetY = -(anchor.getHeight() + popupHeight) / 2;
                break;
        }
        int offsetX;
        switch (horizGravity) {
            case 1:
                offsetX = -popupWidth;
                break;
            case 2:
                offsetX = anchor.getWidth();
                break;
            default:
                offsetX = (anchor.getWidth() - popupWidth) / 2;
                break;
        }
        applyDim();
        popup.showAsDropDown(anchor, offsetX + x, offsetY + y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private Activity activity() {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void applyDim() {
        Activity activity = activity();
        if (!dimEnable || activity == null || dimDrawable != null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        root.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        Activity activity = activity();
        if (dimDrawable != null && activity != null) {
            ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            root.getOverlay().remove(dimDrawable);
        }
        dimDrawable = null;
    }
}
