/*
 * A progress dialog with its own layout whose message can be set before the dialog is created:
 * setMessage stores the text until onCreate finds the message view and shows it. The dialog also
 * records whether it is attached to a window and can strip the background of its content view.
 */
package unnamed;

import com.sungard.R;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context) {
        super(context);
    }

    public TextView messageView;
    /**
     * Read only in onCreate, so it must be set before the dialog is first created.
     */
    public boolean hideBackground = false;

    public String pendingMessage;

    public boolean attached;

    public void setHideBackground(boolean hideBackground) {
        this.hideBackground = hideBackground;
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog_layout);
        messageView = (TextView) findViewById(R.id.loading_message);
        if (messageView != null) {
            messageView.setTextColor(BaseApplication.resources.getColor(R.color.loading_dialog_message));
        }
        if (hideBackground) {
            View content = findViewById(R.id.dialog_content);
            content.setBackgroundDrawable(null);
        }
        // Applies text that setMessage stored before creation.
        if (pendingMessage != null) {
            if (messageView != null) {
                messageView.setText(pendingMessage);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        // messageView is null until onCreate runs, so earlier calls land in pendingMessage.
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message.toString();
        }
    }
}
