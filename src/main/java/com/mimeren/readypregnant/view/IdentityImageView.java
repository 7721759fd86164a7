package com.mimeren.readypregnant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image of the person being measured. OldDetectionActivity declares one and shows it nowhere,
 * so it is a plain ImageView.
 */
public class IdentityImageView extends ImageView {

    public IdentityImageView(Context context) {
        super(context);
    }

    public IdentityImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
