/*
 * A frame that inflates a native-ad template layout and fills it from a NativeAd. The constructors
 * read gnt_template_type and inflate that layout into this view; onFinishInflate then looks up the
 * child views by id. bindNativeAd writes the ad's assets into those views and registers them with
 * the NativeAdView. Because bindNativeAd relies on fields set in onFinishInflate, it must run
 * after inflation has finished.
 */
package com.solrivo.android.main.ads.admob;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bddroid.android.russian.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class TemplateView extends FrameLayout {

    private int layoutId;
    private NativeTemplateStyles styles;
    private NativeAdView nativeAdView;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView bodyView;
    private RatingBar ratingBar;
    private Button ctaButton;
    private ImageView iconView;
    private MediaView mediaView;

    public TemplateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public TemplateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Reads the custom TemplateView attributes. gnt_template_type picks the layout; the small template
        // is used when it is not set.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TemplateView,
                0, 0);

        try {
            layoutId = a.getResourceId(R.styleable.TemplateView_gnt_template_type, R.layout.gnt_small_template_view);
        } finally {
            // Recycling in finally releases the TypedArray even if reading the attribute fails.
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the template's views as children of this frame.
        inflater.inflate(layoutId, this);
    }

    /**
     * Stores the styles and asks for a redraw and a new layout pass.
     */
    public void setStyles(NativeTemplateStyles styles) {
        this.styles = styles;

        invalidate();
        requestLayout();
    }

    public void bindNativeAd(NativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String cta = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        // The headline, call-to-action and media views are always registered; the secondary,
        // rating and body views depend on what the ad supplies.
        nativeAdView.setCallToActionView(ctaButton);
        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setMediaView(mediaView);
        secondaryView.setVisibility(View.VISIBLE);

        String secondaryText = "";
        // With a store and no advertiser, the store text is preferred.
        boolean showStore = !TextUtils.isEmpty(nativeAd.getStore())
                && TextUtils.isEmpty(nativeAd.getAdvertiser());
        // Example: with store text present and the advertiser empty, the store is shown; with both
        // present, the advertiser is shown; with both empty, the text stays an empty string.
        if (showStore) {
            nativeAdView.setStoreView(secondaryView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
            secondaryText = advertiser;
        }

        primaryView.setText(headline);
        ctaButton.setText(cta);

        // A positive rating replaces the secondary line with a rating bar from 0 to 5; for
        // example, 4.5 stars sets the bar to 4.5 and hides the store or advertiser text even
        // though it was registered above.
        if (starRating != null && starRating > 0) {
            secondaryView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            ratingBar.setRating(starRating.floatValue());
            nativeAdView.setStarRatingView(ratingBar);
        } else {
            secondaryView.setText(secondaryText);
            secondaryView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
        } else {
            iconView.setVisibility(GONE);
        }

        // Not every template layout has a body view, so the body is filled and registered only
        // when the view is present.
        if (bodyView != null) {
            bodyView.setText(body);
            nativeAdView.setBodyView(bodyView);
        }

        // Attaching the ad comes last, after every asset view has been registered.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run after the constructor has inflated the template, so the ids resolve to
        // its children; bodyView is later checked for null.
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        bodyView = findViewById(R.id.body);
        ratingBar = findViewById(R.id.rating_bar);
        // Disabled so the rating bar only displays the value and takes no input.
        ratingBar.setEnabled(false);
        ctaButton = findViewById(R.id.cta);
        iconView = findViewById(R.id.icon);
        mediaView = findViewById(R.id.media_view);
        ConstraintLayout constraintLayout = findViewById(R.id.background);
    }
}
