/*
 * Extends CustomDialog's builder with a middle button; the dialog class itself adds nothing.
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 更新提示框：CustomDialog加一个中间按钮
 */
public class UpdateDialog extends CustomDialog {

    public UpdateDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            // Passes index 1 to the inherited setButton and returns this Builder so calls can be
            // chained.
            setButton(1, text, listener);
            return this;
        }
    }
}
