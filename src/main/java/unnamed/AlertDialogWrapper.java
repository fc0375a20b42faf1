/*
 * Builds and runs an AppCompat dialog whose content and key handling are handed to a support
 * AlertController. Builder collects settings into an AlertController.f. create() builds the
 * dialog, passes its controller to params.a, and then copies the cancel, dismiss and key settings
 * onto the dialog. A theme id of 0, or any id whose top byte is 0, is replaced by the theme
 * resolved from ThemeAttrs.alertDialogTheme.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertController;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;

public class AlertDialogWrapper extends AppCompatDialog implements DialogInterface {
    public final AlertController alert;

    public AlertDialogWrapper(Context context, int themeResId) {
        super(context, resolveThemeId(context, themeResId));
        // The controller is built after super() so it receives the dialog's own context and
        // window.
        this.alert = new AlertController(getContext(), this, getWindow());
    }

    public static int resolveThemeId(Context context, int themeId) {
        // A nonzero top byte marks a full resource id. For 0x7f0c0012 the top byte is 0x7f, so the
        // id is returned as is. For 0 the top byte is 0, so the code falls through to the
        // attribute lookup.
        if (((themeId >>> 24) & 0xff) >= 1) {
            // Already a full resource id, use it as is
            return themeId;
        }

        // Otherwise, select a default theme
        TypedValue outValue = new TypedValue();
        // With resolveRefs set to true, a reference stored in the attribute is followed to the
        // final theme resource id.
        context.getTheme().resolveAttribute(ThemeAttrs.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alert.d();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key-down first. The default dialog handling runs only when
        // alert.f returns false, and key-up works the same way through alert.g.
        if (alert.f(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alert.g(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title goes to both the window and the controller, so the two keep the same text.
        alert.p(title);
    }

    public static class Builder {
        public final AlertController.f params;
        public final int theme;

        public Builder(Context context) {
            // The theme is resolved here and again in the other constructor. An id that is already
            // full passes through the second call unchanged.
            this(context, resolveThemeId(context, 0));
        }

        public Builder(Context context, int themeResId) {
            params = new AlertController.f(new ContextThemeWrapper(context,
                    resolveThemeId(context, themeResId)));
            // The unresolved argument is stored. create() resolves it again through the
            // AlertDialogWrapper constructor, so 0 still ends up as the default theme.
            theme = themeResId;
        }

        public Context getContext() {
            return params.a;
        }

        public Builder setAdapter(ListAdapter adapter, final OnClickListener listener) {
            params.w = adapter;
            params.x = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            params.g = view;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            params.d = icon;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            params.u = onKeyListener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.f = message;
            return this;
        }

        public AlertDialogWrapper create() {
            final AlertDialogWrapper dialog = new AlertDialogWrapper(params.a, theme);
            // The dialog's controller receives the collected settings before any listener is set
            // on the dialog.
            params.a(dialog.alert);
            dialog.setCancelable(params.r);
            // Touch-outside cancel is turned on only for cancelable dialogs. When params.r is
            // false, that setting is left at the dialog default.
            if (params.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(params.s);
            dialog.setOnDismissListener(params.t);
            // When no key listener was collected, the dialog's key listener is left untouched.
            if (params.u != null) {
                dialog.setOnKeyListener(params.u);
            }
            return dialog;
        }
    }
}
