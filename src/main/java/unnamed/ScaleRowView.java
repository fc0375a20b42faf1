/*
 * Builds one themed row from the scale_row layout and adds it to the given parent. setValues and
 * setSummary write numbers as text. setMarginValue waits for the first layout pass and then shifts
 * the icon left margin in proportion to the row's measured width. The static accessors let the
 * layout listener reach the view's fields.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScaleRowView
{
	/**
	 * context and parent must be assigned before initViews, which reads both.
	 */
	public ScaleRowView(Context context, ViewGroup parent)
	{
		mContext = context;
		mParent = parent;
		initViews();
	}
	
	public final void initViews()
	{
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The layout is inflated without attaching to the parent and added explicitly at the end
		// of this method.
		mRootView = mInflater.inflate(LayoutIds.scale_row, mParent, false);
		
		mIconView = (ImageView) mRootView.findViewById(ViewIds.scale_icon);
		
		mRowLayout = (RelativeLayout) mRootView.findViewById(ViewIds.scale_row_layout);
		
		TextView valueText = (TextView) mRootView.findViewById(ViewIds.value_label);
		ThemeHelper.applyThemeBoldText(valueText);
		
		TextView marginLabel = (TextView) mRootView.findViewById(ViewIds.margin_label);
		ThemeHelper.applyThemeBoldText(marginLabel);
		
		TextView summaryLabel = (TextView) mRootView.findViewById(ViewIds.summary_label);
		ThemeHelper.applyThemeBoldText(summaryLabel);
		
		mSummaryText = (TextView) mRootView.findViewById(ViewIds.summary_text);
		ThemeHelper.applyThemeText(mSummaryText);
		
		mMarginText = (TextView) mRootView.findViewById(ViewIds.margin_text);
		ThemeHelper.applyThemeText(mMarginText);
		
		mValue0Text = (TextView) mRootView.findViewById(ViewIds.value0_text);
		ThemeHelper.applyThemeText(mValue0Text);
		
		mValue1Text = (TextView) mRootView.findViewById(ViewIds.value1_text);
		ThemeHelper.applyThemeText(mValue1Text);
		
		mValue2Text = (TextView) mRootView.findViewById(ViewIds.value2_text);
		ThemeHelper.applyThemeText(mValue2Text);
		
		mValue3Text = (TextView) mRootView.findViewById(ViewIds.value3_text);
		ThemeHelper.applyThemeText(mValue3Text);
		
		mValue4Text = (TextView) mRootView.findViewById(ViewIds.value4_text);
		ThemeHelper.applyThemeText(mValue4Text);
		
		mValue5Text = (TextView) mRootView.findViewById(ViewIds.value5_text);
		ThemeHelper.applyThemeText(mValue5Text);

		mParent.addView(mRootView);
	}
	
	/**
	 * values needs at least six entries, with index i going to mValue<i>Text.
	 */
	public void setValues(double[] values)
	{		
		mValue0Text.setText(Double.toString(values[0]));
		mValue1Text.setText(Double.toString(values[1]));
		mValue2Text.setText(Double.toString(values[2]));
		mValue3Text.setText(Double.toString(values[3]));
		mValue4Text.setText(Double.toString(values[4]));
		mValue5Text.setText(Double.toString(values[5]));
	}
	
	public void setMarginValue(final double margin)
	{
		// Density converts between px and dp around the offset calculation.
		final float density = mContext.getResources().getDisplayMetrics().density;
		
		mMarginText.setText(Double.toString(margin));
		
		// Measured width is only known after layout. The listener removes itself on first call, so
		// it runs once per setMarginValue call.
		mRowLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// Before Jelly Bean only the older removeGlobalOnLayoutListener name
						// exists.
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
						{
							getRowLayout(ScaleRowView.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						else
						{
							getRowLayout(ScaleRowView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						
						int layoutWidth = getRowLayout(ScaleRowView.this).getMeasuredWidth();
						
						// Half of the layout width in dp.
						int halfWidth = (int) (layoutWidth / density / 2.0F);
						
						double offset = 0;
						
						// All three branches equal halfWidth * (margin - 1). With halfWidth 100, a
						// margin of 1.5 gives 50 dp, 2 gives 100 and 2.5 gives 150. A margin of 1
						// divides by Infinity and gives 0.
						if(margin < 2)
						{
							offset = halfWidth/(1 / (margin - 1));
						}
						
						else if(margin > 2)
						{
							offset = halfWidth/(1 / (margin - 2));

							offset = halfWidth + offset;
						}
						
						else if(margin == 2)
						{
							offset = halfWidth;
						}
						
						// Converts the dp offset back to px for the layout params.
						int px = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, (float) offset, 
								getContext(ScaleRowView.this).getResources().getDisplayMetrics());
						
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getIconView(ScaleRowView.this).getLayoutParams();
						// Only the left margin moves the icon; the other margins are reset to 0.
						params.setMargins(px, 0, 0, 0);
						getIconView(ScaleRowView.this).setLayoutParams(params);
						// The row is shown only after the icon is placed.
						getRowLayout(ScaleRowView.this).setVisibility(View.VISIBLE);
					}
				});
	}
	
	public void setSummary(double summary)
	{
		mSummaryText.setText(Double.toString(summary));
	}
	
	public View mRootView;
	public Context mContext;
	public ImageView mIconView;
	
	public LayoutInflater mInflater;
	public ViewGroup mParent;
	public RelativeLayout mRowLayout;
	
	public TextView mValue0Text;
	public TextView mValue1Text;
	public TextView mValue2Text;
	public TextView mValue3Text;
	public TextView mValue4Text;
	public TextView mValue5Text;
	
	public TextView mSummaryText;
	public TextView mMarginText;
	
	public static final String[] VIEW_IDS = new String[] {"6921", "6916", "6917", "6918", "6919", "6920"};
	
	/**
	 * Static accessors used by the anonymous layout listener in setMarginValue.
	 */
	public static RelativeLayout getRowLayout(ScaleRowView view)
	{
		return view.mRowLayout;
	}
	
	public static Context getContext(ScaleRowView view)
	{
		return view.mContext;
	}
	
	public static ImageView getIconView(ScaleRowView view)
	{
		return view.mIconView;
	}
}
