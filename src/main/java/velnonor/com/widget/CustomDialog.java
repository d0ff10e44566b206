/*
 * Builds a dialog without an XML layout: Builder collects a title, a message and up to three
 * button texts with listeners, and create assembles a white vertical panel from them in that
 * order. Each button calls its listener with the dialog and the matching DialogInterface.BUTTON_
 * value. Nothing dismisses the dialog by itself, so the listener has to call dismiss.
 */
package velnonor.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义提示框：标题、内容和按钮由Builder在代码里搭建，
 * 按钮把对话框和对应的DialogInterface.BUTTON_*交给监听器
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        // 按钮从左到右：取消、中间、确认
        private static final int[] WHICH = {DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        /**
         * texts and listeners use the same slot index as WHICH, so slot 0 is negative, slot 1
         * neutral and slot 2 positive.
         */
        private Context context;
        private String title;
        private String message;
        private String[] texts = new String[3];
        private DialogInterface.OnClickListener[] listeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // Slot 1, the neutral button, can only be set through setButton by a subclass or by
            // code in the same package.
            return setButton(0, text, listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(2, text, listener);
        }

        protected Builder setButton(int index, String text, DialogInterface.OnClickListener listener) {
            texts[index] = text;
            listeners[index] = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The no-title feature has to be requested before setContentView, which create calls
            // at the end.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 16 dp in pixels: at a density of 3.0 this is 48 px, and the bottom padding is half
            // of it, 24 px.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            layout.setPadding(pad, pad, pad, pad / 2);
            // A null title or message adds no view, so the panel holds only what was set.
            if (title != null) {
                TextView tv_title = new TextView(context);
                tv_title.setText(title);
                tv_title.setTextSize(18);
                tv_title.setTextColor(Color.BLACK);
                tv_title.setGravity(Gravity.CENTER);
                layout.addView(tv_title);
            }
            if (message != null) {
                TextView tv_message = new TextView(context);
                tv_message.setText(message);
                tv_message.setTextColor(Color.DKGRAY);
                tv_message.setPadding(0, pad, 0, pad);
                layout.addView(tv_message);
            }
            LinearLayout ly_buttons = new LinearLayout(context);
            for (int i = 0; i < 3; i++) {
                // Empty slots are skipped, so with only negative and positive set, two buttons
                // share the row; the row itself is added even when empty.
                if (texts[i] == null) {
                    continue;
                }
                final int which = WHICH[i];
                final DialogInterface.OnClickListener listener = listeners[i];
                Button button = new Button(context);
                button.setText(texts[i]);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // which is copied on each loop pass, so each button reports its own slot's
                        // value.
                        listener.onClick(dialog, which);
                    }
                });
                ly_buttons.addView(button, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            layout.addView(ly_buttons);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
