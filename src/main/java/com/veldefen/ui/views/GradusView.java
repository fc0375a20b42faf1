/*
 * A numeric stepper: a minus button, a decimal text field and a plus button in one row, holding a
 * double value kept within minValue and maxValue. A button press adds or subtracts step, clamps,
 * and writes the formatted result into the field. That setText fires the text watcher, which
 * parses the text back with the same NumberFormats format, clamps again and notifies listener. So
 * both button presses and typing reach listener through the watcher.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;

import java.text.ParseException;

import unnamed.NavigationHelper;
import unnamed.NumberFormats;

public class GradusView extends RelativeLayout
{
    public double value;
    /**
     * Read only once, by initViews during construction, so assigning it later does not resize the
     * field.
     */
    public int emsWidth = 7;
    public int formatType = 0;
    public HoloEditText input;

    public HoloButton decreaseButton;
    public HoloButton increaseButton;

    /**
     * Amount added or subtracted per press; it stays 0 until assigned, so the buttons leave value
     * unchanged until then.
     */
    public double step;
    /**
     * Together with maxValue, the defaults span all finite doubles, so nothing is clamped until
     * the range is narrowed.
     */
    public double minValue = -Double.MAX_VALUE;
    public double maxValue = Double.MAX_VALUE;
    public OnValueChangeListener listener;
    public boolean userInteracted;

    public GradusView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public GradusView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Reports the text field's baseline, so a parent aligning children by baseline lines them up
     * with the number rather than a button.
     */
    @Override
    public int getBaseline()
    {
        return input.getBaseline();
    }


    public interface OnValueChangeListener
    {
        void onValueChanged(double newValue);
    }

    public final void initViews()
    {
        input = new HoloEditText(getContext());
        input.setHighlighted(true);

        decreaseButton = new HoloButton(getContext());
        decreaseButton.setStyle(0);
        // Both buttons are 48 density-independent pixels square, e.g. 48 × 2.0 = 96 px at density
        // 2.0, truncated to int.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(48 * BaseApplication.density), (int)(48 * BaseApplication.density));
        decreaseButton.setLayoutParams(layoutParams);
        decreaseButton.setText("-");
        // Ids 1, 2 and 3 chain the row: the field sits RIGHT_OF 1 and the plus button RIGHT_OF 2.
        decreaseButton.setId(1);
        decreaseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                userInteracted = true;

                // E.g. value 5, step 2, minValue 4: 5 minus 2 gives 3, clampToRange raises it to
                // 4, and the field shows 4.
                value -= step;
                // clamp to range
                clampToRange();
                // update text field
                input.setText(String.valueOf(NumberFormats.getFormat(formatType)
                        .format(value)));
            }
        });
        addView(decreaseButton);

        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setEms(emsWidth);
        // The watcher is attached after this, so the initial text does not call listener.
        input.setText(String.valueOf(NumberFormats.getFormat(formatType)
                .format(value)));
        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                try
                {
                    // Text the format cannot parse throws ParseException, which is ignored: value
                    // keeps its last good number and listener is not called.
                    value = NumberFormats.getFormat(formatType).parse(s.toString()).doubleValue();

                    // Only value is clamped; the typed text stays as entered, so the field can
                    // show a number outside the range while value holds the bound.
                    clampToRange();

                    if (listener != null)
                        listener.onValueChanged(value);
                }
                catch (NumberFormatException nfex)
                {
                }
                catch (ParseException e)
                {
                }
            }
        });

        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    userInteracted = true;
                }
            }
        });

        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
        input.setLayoutParams(layoutParams);
        input.setId(2);
        input.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
        addView(input);

        increaseButton = new HoloButton(getContext());
        increaseButton.setStyle(0);
        increaseButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                userInteracted = true;

                value += step;
                // clamp to range
                clampToRange();
                // update text field
                input.setText(String.valueOf(NumberFormats.getFormat(formatType).format(value)));
            }
        });
        increaseButton.setText("+");
        layoutParams = new RelativeLayout.LayoutParams((int)(48 * BaseApplication.density), (int)(48 * BaseApplication.density));
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 2);
        increaseButton.setLayoutParams(layoutParams);
        increaseButton.setId(3);
        addView(increaseButton);
    }

    /**
     * The lower bound is tested first. E.g. for the range 0..10, -2.5 becomes 0 and 12 becomes 10.
     * NaN fails both comparisons and stays NaN.
     */
    public final void clampToRange()
    {
        // clamp to range
        if (value < minValue)
            value = minValue;
        else if (value > maxValue)
            value = maxValue;
    }

    @Override
    public void setEnabled(boolean enable)
    {
        super.setEnabled(enable);
        EditText input = this.input;
        // input is null until initViews assigns it. The buttons are created in that same method,
        // so this one check also covers them.
        if (input != null)
        {
            input.setEnabled(enable);
            decreaseButton.setEnabled(enable);
            increaseButton.setEnabled(enable);
        }
    }
}
