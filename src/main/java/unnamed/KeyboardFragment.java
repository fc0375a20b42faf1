/*
 * A fragment that shows a numeric on-screen keyboard inside a FrameLayout and sends key presses to
 * an input connection. The connection comes from the holder passed to setInputTarget. The keyboard
 * is rebuilt whenever the container's bounds change, so that it fits the space available. Keys are
 * ignored while there is no connection, and only digits are accepted into an empty field.
 */
package unnamed;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.converter.ConverterActivity;

public class KeyboardFragment extends BaseFragment
{
	public Keyboard keyboard;
	public FrameLayout container;
	public KeyboardView keyboardView;
	public ConverterActivity.InputConnectionHolder inputTarget;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final Context context = container.getContext();
		// Building the keyboard in onLayout means its size follows the container's actual size
		// instead of a fixed dimension.
		this.container = new FrameLayout(context)
		{
			@Override
			public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
			{
				super.onLayout(changed, left, top, right, bottom);
				if (changed)
				{
					// The 5dp margin is taken from each side. Example at density 2: margin 10px,
					// so a 400x300px container gives a 380x280px keyboard, with left padding only.
					final int margin = (int) (5 * BaseApplication.density);
					KeyboardFragment.this.keyboard = new Keyboard(KeyboardFragment.this.getContext(), XmlIds.numericKeyboard, 0, right
						- left - margin * 2, bottom - top - margin * 2);
					KeyboardFragment.this.keyboardView.setKeyboard(KeyboardFragment.this.keyboard);
					KeyboardFragment.this.keyboardView.setPadding(margin, 0, 0, 0);
				}
			}
		};
		// Inflated without attaching; it is added to the container explicitly at the end of
		// onCreateView.
		this.keyboardView = (KeyboardView) inflater.inflate(LayoutIds2.keyboardView, this.container, false);
		this.keyboardView.setPreviewEnabled(false);
		this.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener()
		{
			@Override
			public void swipeUp()
			{
			}

			@Override
			public void swipeRight()
			{
			}

			@Override
			public void swipeLeft()
			{
			}

			@Override
			public void swipeDown()
			{
			}

			@Override
			public void onText(final CharSequence text)
			{
			}

			@Override
			public void onRelease(final int primaryCode)
			{
			}

			@Override
			public void onPress(final int primaryCode)
			{
			}

			@Override
			public void onKey(final int primaryCode, final int[] keyCodes)
			{
				// inputTarget must have been set through setInputTarget before any key is pressed;
				// a null connection just drops the key.
				final InputConnection inputConnection = KeyboardFragment.this.inputTarget.getConnection();
				if (inputConnection == null)
				{
					return;
				}
				// With nothing before the cursor, every key except a digit is ignored, including
				// delete and symbols such as a separator.
				if (0 == inputConnection.getTextBeforeCursor(1, 0).length() && !Character.isDigit(primaryCode))
				{
					return;
				}
				if (primaryCode == Keyboard.KEYCODE_DELETE)
				{
					// Delete removes one character before the cursor.
					inputConnection.deleteSurroundingText(1, 0);
				}
				else
				{
					// The key code is taken as a code point and committed with the cursor placed
					// after it.
					final String key = String.valueOf(Character.toChars(primaryCode));
					inputConnection.commitText(key, 1);
				}
			}
		});
		this.container.addView(this.keyboardView);
		this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
																  ViewGroup.LayoutParams.MATCH_PARENT));
		return this.container;
	}

	public void setInputTarget(final ConverterActivity.InputConnectionHolder target)
	{
		this.inputTarget = target;
	}
}
