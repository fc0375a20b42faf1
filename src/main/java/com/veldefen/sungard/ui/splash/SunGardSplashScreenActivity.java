package com.veldefen.sungard.ui.splash;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldefen.common.ui.splash.SplashScreenActivity;
import com.sungard.R;

/**
 * A basic extension of the splash function.
 * Simply adds the branding image to the splash window and renders
 * nothing else.
 */
public class SunGardSplashScreenActivity extends SplashScreenActivity {
    /**
     * Replaces the base splash content with a black layout that holds only the branding image.
     */
    @Override
    public void updateViews() {
        final Drawable background = getResources()
                .getDrawable(R.drawable.splash_sungard);

        // image view
        final ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(background);
        // FIT_XY stretches the drawable to the view bounds and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // relative layout which will hold the image
        final RelativeLayout layout = new RelativeLayout(this);
        // Black shows wherever the image does not reach, since the image's height only wraps its
        // content.
        layout.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // add the branding image
        layout.addView(imageView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // finally add the master layout to the activity
        setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }
}
