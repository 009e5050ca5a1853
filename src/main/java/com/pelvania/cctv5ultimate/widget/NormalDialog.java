/*
 * Builds and shows a confirmation dialog from the view_gray_dialog layout the moment it is
 * constructed, then lets callers fill in its texts and toggle its rows. showAlert runs inside the
 * constructor, so every view field is set before any setter can be called. The cancel and close
 * controls report false to OnButtonListener and dismiss; the OK control reports true but leaves
 * the dialog open, so callers close it with setDismiss. Listeners are read at click time, so they
 * may be registered after the dialog is already on screen.
 */
package com.pelvania.cctv5ultimate.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.cctv5ultimate.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class NormalDialog {

    private TextView mTitle;
    private TextView mAddress;
    private TextView mTelephone;
    private TextView mContact;
    private TextView mBtnCancel;
    private TextView mBtnOK;

    private RelativeLayout mRlInputAddress;
    private RelativeLayout mRlcheckAddress;

    private Context context;
    private Dialog mDialog;
    private OnButtonListener buttonListener;
    private OnInputAddressListener inputAddressListener;

    /**
     * Receives true for the OK control and false for both cancel and close.
     */
    public interface OnButtonListener {
        void onButton(boolean isOK);
    }

    /**
     * Fired when the address-input row is tapped; the dialog stays open.
     */
    public interface OnInputAddressListener {
        void OnInputAddress();
    }

    public NormalDialog(Context context) {
        this.context = context;
        showAlert();
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setAddress(String address) {
        mAddress.setText(address);
    }

    public void setTelephone(String telephone) {
        mTelephone.setText(telephone);
    }

    public void setContact(String contact) {
        mContact.setText(contact);
    }

    public void setBtnOK(String confirm) {
        mBtnOK.setText(confirm);
    }

    /**
     * Besides toggling clicks, the text is colored black when enabled and gray_bg2 when disabled.
     */
    public void setBtnOKEnable(boolean enable) {
        mBtnOK.setEnabled(enable);
        if (enable) {
            mBtnOK.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            mBtnOK.setTextColor(context.getResources().getColor(R.color.gray_bg2));
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
     */
    public void setInputAddressVisible(boolean visible){
        if (visible) {
            mRlInputAddress.setVisibility(View.VISIBLE);
        } else {
            mRlInputAddress.setVisibility(View.GONE);
        }
    }

    public void setCheckAddressVisible(boolean visible) {
        if (visible) {
            mRlcheckAddress.setVisibility(View.VISIBLE);
        } else {
            mRlcheckAddress.setVisibility(View.GONE);
        }
    }

    public void setAddressVisible(boolean visible) {
        if (visible) {
            mAddress.setVisibility(View.VISIBLE);
        } else {
            mAddress.setVisibility(View.GONE);
        }
    }

    public void setContactVisible(boolean visible) {
        if (visible) {
            mContact.setVisibility(View.VISIBLE);
        } else {
            mContact.setVisibility(View.GONE);
        }
    }

    /**
     * The way to close the dialog after an OK click, since the OK handler does not dismiss.
     */
    public void setDismiss() {
        mDialog.dismiss();
    }

    private void showAlert() {
        // Inflated with a null parent because the root is later placed into the dialog window
        // directly.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_gray_dialog, null);

        mTitle = layout.findViewById(R.id.title);
        mAddress = layout.findViewById(R.id.address);
        mTelephone = layout.findViewById(R.id.telephone);
        mContact = layout.findViewById(R.id.contact);
        mBtnCancel = layout.findViewById(R.id.cancel);
        mBtnOK = layout.findViewById(R.id.ok);
        mRlInputAddress = layout.findViewById(R.id.rl_dialog_content_address);
        mRlcheckAddress =layout.findViewById(R.id.rl_dialog_content);
        TextView closeView = layout.findViewById(R.id.close);

        // The AlertDialog has no content of its own; the layout is set on its window only after
        // show(), because AlertDialog installs its default content when first shown and that would
        // replace an earlier setContentView.
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.getWindow().setContentView(layout);

        mRlInputAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only notifies; it neither dismisses nor changes the dialog.
                if (inputAddressListener != null) {
                    inputAddressListener.OnInputAddress();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (buttonListener != null) {
                    buttonListener.onButton(false);
                }
                // Dismissed after the listener runs, and also when no listener is set.
                mDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // No dismiss here: the caller decides whether OK closes the dialog.
                if (buttonListener != null) {
                    buttonListener.onButton(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The close control behaves exactly like cancel.
                if (buttonListener != null) {
                    buttonListener.onButton(false);
                }
                mDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Replaces any earlier listener; with null, cancel and close still dismiss but nothing is
     * notified.
     */
    public void setOnButtonListener(OnButtonListener listener) {
        this.buttonListener = listener;
    }

    public void setOnInputAddressListener(OnInputAddressListener listener){
        this.inputAddressListener = listener;

    }
}
