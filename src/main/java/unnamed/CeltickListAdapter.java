/*
 * Binds news items to list rows. Each row shows a thumbnail loaded through Picasso, a description,
 * a relative time, and a label that is either a looked-up symbol name or the item's source name.
 * Row views are recycled, so getItemView inflates and lays out a view only when none is passed in,
 * caches its child views in a ViewHolder tag, and then rebinds every field on each call. Sizes
 * come from the screen density at construction, and setSymbolNames replaces the map used for the
 * label lookup.
 */
package unnamed;

import com.sungard.R;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.newsceltick.CeltickListItemData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CeltickListAdapter extends ThemedListAdapter<CeltickListItemData> {
    public static class ViewHolder {
        public ImageView thumbnail;
        public TextView descriptionView;
        public TextView timeView;
        public TextView symbolView;
    }

    /**
     * Pixel sizes computed once from BaseApplication.density; at density 2.0 the thumbnail is 240
     * by 180 (400 wide on tablets) and the padding is 20.
     */
    public int imageWidth;
    public int imageHeight;
    /**
     * Read only when a row view is first inflated, so changing it affects only views inflated
     * afterwards; LEFT and RIGHT are the two values handled.
     */
    public int imageAlignRule;
    public int padding;
    public String urlPrefix = "";
    public Map<String, String> symbolNames = new HashMap<>();

    public CeltickListAdapter(Context context, ColorTheme colorTheme, String urlPrefix) {
        super(context, colorTheme);
        this.urlPrefix = urlPrefix;
        // The cast applies to the whole product, as for padding below.
        imageWidth = (int) (BaseApplication.density * 120);
        if (BaseApplication.isTablet) {
            imageWidth = (int) (BaseApplication.density * 200);
        }
        imageHeight = (int) (BaseApplication.density * 90);
        imageAlignRule = RelativeLayout.ALIGN_PARENT_LEFT;
        padding = (int) (BaseApplication.density * 10);
    }

    /**
     * Returns the text between the first '@' and the first '{', e.g. "x@ABC{1}" gives "ABC";
     * returns null when either character is absent.
     */
    public static String extractSymbolName(String storyId) {
        int start = storyId.indexOf('@');
        int end = storyId.indexOf('{');
        if (start != -1 && end != -1) {
            return storyId.substring(start + 1, end);
        }
        return null;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        CeltickListItemData elem = getItemAt(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_list_item_news_celtick, parent, false);

            // This layout setup runs once per inflated view and recycled views keep it, so only
            // data binding happens after the if block.
            convertView.setPadding(padding, padding, padding, padding);
            ViewHolder vh = new ViewHolder();
            vh.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) vh.thumbnail.getLayoutParams();
            rp.addRule(imageAlignRule);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                vh.thumbnail.setClipToOutline(true);
            }
            rp = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.content_container).getLayoutParams();
            // With the image on the left, the content sits after it with a start margin; with the
            // image on the right, the content sits before it, anchored to the parent's start.
            if (imageAlignRule == RelativeLayout.ALIGN_PARENT_LEFT) {
                rp.setMarginStart(padding);
                rp.addRule(RelativeLayout.END_OF, vh.thumbnail.getId());
            } else if (imageAlignRule == RelativeLayout.ALIGN_PARENT_RIGHT) {
                rp.setMarginEnd(padding);
                rp.addRule(RelativeLayout.START_OF, R.id.thumbnail);
                rp.addRule(RelativeLayout.ALIGN_PARENT_START);
            }
            vh.descriptionView = (TextView) convertView.findViewById(R.id.tv_expl);
            vh.timeView = (TextView) convertView.findViewById(R.id.tv_time_ago);
            vh.symbolView = (TextView) convertView.findViewById(R.id.tv_company_ticker);
            ThemeHelper.applyThemeText(vh.descriptionView);
            vh.timeView.setTextColor(((BaseApplication) context.getApplicationContext()).getSessionInfo().getSecondaryTextColor());
            vh.symbolView.setTextColor(((BaseApplication) context.getApplicationContext()).getSessionInfo().getSecondaryTextColor());
            convertView.setTag(vh);
        }
        ViewHolder vh = (ViewHolder) convertView.getTag();
        vh.descriptionView.setText(elem.getDescription());
        try {
            String imageUrl = elem.getImageUrl();
            if (imageUrl != null) {
                // url encoding
                imageUrl = URLEncoder.encode(imageUrl, "UTF-8");
                // The size parameters are appended after the first encoding, so they stay separate
                // query parameters of the thumbnail request rather than part of the encoded
                // original address.
                imageUrl += "&width=" + imageWidth;
                imageUrl += "&height=" + imageHeight;
                imageUrl = "http://thumbs.example:8080/?url=" + imageUrl;
                // The whole thumbnail address is encoded again, using the platform default
                // charset, and then appended to urlPrefix.
                RequestCreator pc = Picasso.with(context).load(urlPrefix + URLEncoder.encode(imageUrl));
                pc.placeholder(R.drawable.ic_default_thumbnail);
                pc.into(vh.thumbnail);
            } else {
                // Cancelling first stops a load still pending for an earlier item of this recycled
                // view from replacing the default image later.
                Picasso.with(context).cancelRequest(vh.thumbnail);
                vh.thumbnail.setImageResource(R.drawable.ic_default_thumbnail);
            }
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 is unsupported; the thumbnail is then cleared instead of
            // showing the placeholder.
            Picasso.with(context).cancelRequest(vh.thumbnail);
            vh.thumbnail.setImageDrawable(null);
            e.printStackTrace();
        }
        vh.timeView.setText(elem.getRelativeTime());
        String symbolAbbrev = extractSymbolName(elem.getStoryId());
        // A null symbol from extractSymbolName is looked up too; when the map has no name, the
        // item's source name is shown.
        String description = symbolNames.get(symbolAbbrev);
        if (description != null) {
            vh.symbolView.setText(description);
        } else {
            vh.symbolView.setText(elem.getSourceName());
        }
        return convertView;
    }

    public void setSymbolNames(Map<String, String> names) {
        this.symbolNames = names;
    }
}
