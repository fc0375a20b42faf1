package com.veldefen.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import unnamed.AnimIds;
import unnamed.ColorTheme;
import unnamed.DrawableUtils;
import unnamed.LayoutIds3;
import unnamed.ResourceIds;
import unnamed.ViewIds;

/**
 * Display application information screen.
 */
public final class AppAbout extends BaseActivity {

    @Override
    public void goUp(View v) {
        finish();
        // Pairs with the enter animation that BaseActivity.setLogoActionBar plays when it opens
        // this screen.
        overridePendingTransition(0, AnimIds.aboutExit);
    }

    public final void setupActionBar() {
        setActionBarTitle(14, getString(ResourceIds.aboutTitle));
    }

    public final void populateAboutInfo() {
        final BaseApplication app = getBaseApplication();
        final ColorTheme settings = app.getSessionInfo();
        String poweredWith = getString(ResourceIds.poweredBy, "<b>" + app.getBaseUrl() + "</b>");
        // The span always starts in 2011 and ends in the device's current year, for example "2011
        // - 2024".
        String years       = "2011 - " + Calendar.getInstance().get(Calendar.YEAR);
        String copyrights  = getString(ResourceIds.copyright, "&#xA9;", years, "<b>" + app.getAppName() + "</b>");
        String description = getString(ResourceIds.aboutDescription);
        String suffix      = app.getPackageSuffix();

        // Every part is joined with br tags into one HTML string, so each part appears on its own
        // line after Html.fromHtml, and the suffix follows one blank line.
        String data = "<b>" + app.getVersionText() + "</b>"
                + "<br>" + poweredWith
                + "<br>" + copyrights
                + "<br>" + description
                + "<br>" + "<br>" + suffix;

        TextView about = (TextView)findViewById(ViewIds.aboutText);
        about.setTextColor(settings.getNormalFontColor());
        about.setLinkTextColor(settings.getConfiguredUnreadColor());
        about.setText(Html.fromHtml(data));
        // Runs after setText, so e-mail addresses inside the rendered text become links using the
        // link color set above.
        Linkify.addLinks(about, Linkify.EMAIL_ADDRESSES);

        View container = findViewById(ViewIds.aboutLogoContainer);
        // The icon is set only when the logo container has children, since a layout variant can
        // leave it empty.
        if (((ViewGroup)container).getChildCount() > 0) {
            ImageView image = (ImageView)findViewById(ViewIds.aboutLogo);
            Drawable icon   = app.getIcon();
            // A selected profile tints the icon with the normal font color; otherwise it is shown
            // untinted.
            if (app.getProfile().isSelected()) {
                DrawableUtils.tint(icon, settings.getNormalFontColor());
                image.setImageDrawable(icon);
            } else {
                image.setImageDrawable(icon);
            }
        }
        setupActionBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, AnimIds.aboutExit);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Unlike onCreate, the screen is filled again here without the session check.
        setContentView(LayoutIds3.about);
        populateAboutInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.about);
        // isSessionValid asks the application, which may launch the login screen; when it returns
        // false the layout stays empty.
        if (isSessionValid()) {
            populateAboutInfo();
        }
    }
}
