/*
 * Shows the detail view for one news list item linked to an alert. newInstance stores the item and
 * alert id in the arguments, and onCreate reads them back. onCreateView inflates and styles the
 * views, shows the loading container and binds the item if one is present. bindItem requests data
 * by story id and, on the UI thread, fills in the image, text, link tags, time and category, then
 * hides the loader. onActivityCreated marks the matching alert as read.
 */
package unnamed;

import com.sungard.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.newsceltick.CeltickListItemData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AlertDetailFragment2 extends BaseFragment {

	/**
	 * The list entry being shown; it comes from the arguments and is replaced on each bindItem
	 * call.
	 */
	public CeltickListItemData item;
	public String alertId;
	public View rootView;
	public TextView descriptionView;
	public TextView sourceView;
	public LinearLayout tagsLayout;
	public TextView timeView;
	public TextView categoryView;
	public View containerView;
	public ImageView imageView;

	public static AlertDetailFragment2 newInstance(CeltickListItemData listItem, String alertId) {
		AlertDetailFragment2 fragment = new AlertDetailFragment2();
		Bundle arguments = new Bundle();
		// Both values go in as Serializable; onCreate reads the alert id back with getString,
		// which works because the value is a String.
		arguments.putSerializable("com.veldefen.CeltickListItemData", listItem);
		arguments.putSerializable("alertId", alertId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		item = (CeltickListItemData) this.getArguments().getSerializable("com.veldefen.CeltickListItemData");
		this.alertId = this.getArguments().getString("alertId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Converts 20 units to pixels by screen density; at density 2.0 the margin is 40 and the
		// top padding is 20.
		int margin = (int) (20 * BaseApplication.density);

		rootView = inflater.inflate(R.layout.fragment_alert_detail2, container, false);
		rootView.setPadding(margin, margin / 2, margin, margin);

		containerView = rootView.findViewById(R.id.loading_container);
		// The loader stays visible until bindItem's UI callback finishes filling every field.
		containerView.setVisibility(View.VISIBLE);

		// bind values to view
		imageView = (ImageView) rootView.findViewById(R.id.alert_detail_image);

		descriptionView = (TextView) rootView.findViewById(R.id.alert_detail_description);
		final ColorTheme colors = NavigationHelper.getSettingsHolder();
		descriptionView.setTextColor(colors.getNormalFontColor());
		descriptionView.setPadding(0, margin, 0, 0);

		sourceView = (TextView) rootView.findViewById(R.id.alert_detail_source);
		ThemeHelper.applyThemeText(sourceView);
		sourceView.setPadding(0, margin, 0, 0);

		tagsLayout = (LinearLayout) rootView.findViewById(R.id.alert_detail_tags);
		tagsLayout.setPadding(0, margin, 0, 0);

		timeView = (TextView) rootView.findViewById(R.id.alert_detail_time);
		timeView.setTextColor(colors.getTimeFontColor());

		categoryView = (TextView) rootView.findViewById(R.id.alert_detail_category);
		categoryView.setTextColor(colors.getTimeFontColor());
		categoryView.setPadding(0, margin, 0, 0);

		// If the arguments held no item, the views stay empty with the loader showing until
		// bindItem is called from outside.
		if (item != null) {
			bindItem(item);
		}

		return rootView;
	}

	public void bindItem(final CeltickListItemData listItem) {

		this.item = listItem;

		final DataProvider core = getComponent();
		// With no component, nothing is requested, so the loading container stays visible.
		if (core == null) {
			return;
		}
		// The response callback moves to the UI thread with runOnUiThread before it touches any
		// view.
		core.getRequestFactory().sendRequest(listItem.getStoryId(), new DataSink() {

			@Override
			public void accept(final SymbolRequest2 symbol) {
				final FragmentActivity activity = getActivity();
				// A null activity means the fragment is detached, so the response is dropped.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// Clears the old drawable so an earlier image does not show while the
							// new one loads.
							getImageView(AlertDetailFragment2.this).setImageDrawable(null);

							String baseUrl = NewsListFragment.buildBaseUrl(getBaseApplication(AlertDetailFragment2.this));

							String imageUrl = listItem.getImageUrl();
							if (imageUrl != null) {
								try {
									// The image path is URL-encoded and appended to the base URL;
									// the view becomes visible only in onSuccess, so a failed load
									// leaves it unchanged.
									Picasso.with(getImageView(AlertDetailFragment2.this).getContext()).load(baseUrl + URLEncoder.encode(imageUrl, "UTF-8")).into(getImageView(AlertDetailFragment2.this), new Callback() {

										@Override
										public void onSuccess() {
											BaseApplication.uiHandler.post(new Runnable() {

												@Override
												public void run() {
													// Limits the image to 35% of the root's measured
													// height; a 1200-pixel root gives 420.
													int maxHeight = (int) Math.round(getRootView(AlertDetailFragment2.this).getMeasuredHeight() * 0.35);
													getImageView(AlertDetailFragment2.this).getLayoutParams().height = maxHeight;
													getImageView(AlertDetailFragment2.this).setVisibility(View.VISIBLE);
												}
											});
										}

										@Override
										public void onError() {
										}
									});
								} catch (UnsupportedEncodingException e) {
									// Java always supports UTF-8, so this branch is not reached in
									// practice.
									e.printStackTrace();
								}
							}

							getDescriptionView(AlertDetailFragment2.this).setText(listItem.getDescription());
							getSourceView(AlertDetailFragment2.this).setText(symbol.getLabel());
							List<String> urls = listItem.getOtherUrls();

							// Removes earlier tags first, so rebinding does not repeat the links.
							getTagsLayout(AlertDetailFragment2.this).removeAllViews();
							if (urls != null) {
								for (final String url : urls) {
									// Each URL gets its own tag with the same "open link" text;
									// its click handler opens the URL that the loop variable
									// captured.
									TextView tagTextView = new TextView(activity);
									ThemeHelper.applyThemeText(tagTextView);

									tagTextView.setTextColor(ThemeHelper.createCheckedColors(NavigationHelper.getSettingsHolder()));
									tagTextView.setText(R.string.open_link);
									tagTextView.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View view) {
											AppUtils.openUrl(AlertDetailFragment2.this.getActivity(), url);
										}
									});

									getTagsLayout(AlertDetailFragment2.this).addView(tagTextView);
								}
							}
							getTimeView(AlertDetailFragment2.this).setText(listItem.formatTimestamp(listItem.getStoryDateFormat()));

							// The category id is taken from the story id and looked up in the
							// source map to get a display name.
							String categoryId = CeltickListAdapter.extractSymbolName(listItem.getStoryId());
							String categoryName = getComponent().getSourceStore().getSourceMap().get(categoryId);
							getCategoryView(AlertDetailFragment2.this).setText(categoryName);

							// Hides the loader only after every field has been set.
							getContainerView(AlertDetailFragment2.this).setVisibility(View.GONE);
						}
					});

				}
			}

			@Override
			public void onError(int previousStatus, byte previousSubStatus) {
			}
		});

		core.getRequestFactory().flush();
	}

	@Override
	public void onActivityCreated(Bundle appContainer) {
		super.onActivityCreated(appContainer);

		// Looks up the alert by the id from the arguments; if none matches, nothing is marked
		// read.
		Alert alert = Alert.findAlert(alertId, AppContext.getInstance().getAlerts());
		if (alert != null) {
			AlertDetailFragment.markAlertRead(alert, getBaseApplication());
		}
	}

	/**
	 * These static accessors give the anonymous callbacks in bindItem access to the fragment's
	 * views.
	 */
	public static ImageView getImageView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.imageView;
	}

	public static BaseApplication getBaseApplication(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.getBaseApplication();
	}

	public static View getRootView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.rootView;
	}

	public static TextView getDescriptionView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.descriptionView;
	}

	public static TextView getSourceView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.sourceView;
	}

	public static LinearLayout getTagsLayout(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.tagsLayout;
	}

	public static TextView getTimeView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.timeView;
	}

	public static TextView getCategoryView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.categoryView;
	}

	public static View getContainerView(AlertDetailFragment2 alertDetailFragment2) {
		return alertDetailFragment2.containerView;
	}
}
