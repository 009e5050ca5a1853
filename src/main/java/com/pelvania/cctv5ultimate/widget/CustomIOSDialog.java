package com.pelvania.cctv5ultimate.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert in the iOS look: a white rounded box with a bold title, a message and one or two buttons
 * side by side (the Builder makes it). Built with new CustomIOSDialog(context) it is a plain
 * dialog with its title and whatever content is set.
 */
public class CustomIOSDialog extends Dialog {

    public CustomIOSDialog(Context context) {
        super(context);
    }

    public CustomIOSDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private TextView negativeButton;
        private View buttonDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        /** Leaves only the confirm button on the dialog made by create(). */
        public Builder onlyShowConfirmDialog() {
            negativeText = null;
            if (negativeButton != null) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
            return this;
        }

        public CustomIOSDialog create() {
            final CustomIOSDialog dialog = new CustomIOSDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(12 * density);
            root.setBackground(background);

            if (!TextUtils.isEmpty(title)) {
                TextView titleView = text(title, 17, Color.BLACK);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = text(message, 14, Color.DKGRAY);
                messageView.setPadding(padding, padding / 2, padding, 0);
                root.addView(messageView);
            }
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density / 2));
            lineParams.topMargin = padding;
            root.addView(line, lineParams);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            int buttonHeight = (int) (44 * density);
            negativeButton = button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE,
                    Color.GRAY);
            buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
            buttonDivider = new View(context);
            buttonDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
            buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density / 2),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView positiveButton = button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE,
                    Color.parseColor("#E40000"));
            buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, buttonHeight, 1f));
            if (negativeText == null) {
                negativeButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
            if (positiveText == null) {
                positiveButton.setVisibility(View.GONE);
                buttonDivider.setVisibility(View.GONE);
            }
            root.addView(buttons);

            dialog.setContentView(root, new ViewGroup.LayoutParams((int) (270 * density),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }

        private TextView text(CharSequence value, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        private TextView button(final CustomIOSDialog dialog, CharSequence label,
                                final DialogInterface.OnClickListener listener, final int which, int color) {
            TextView button = text(label, 16, color);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
