package com.obsavo.android.logic.viewfillers;

import android.app.Activity;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import com.obsavo.android.operators.fillers.ViewFillerCreator;
import com.obsavo.operators.extractors.Extractor;

/**
 * Ready-made view filler creators.
 */
public final class ViewFillersWrapper {
    private ViewFillersWrapper() {
    }

    /**
     * Sets the drawable the extractor picks for a value as the image of the view with the given id
     * (the given view itself or its descendant).
     */
    public static <T> ViewFillerCreator<T, ImageView> iconSrc(@IdRes int viewId, Extractor<T, Integer> drawableOf, Activity activity) {
        // The view is looked up on every fill; when no view with the id is found, the given view
        // itself gets the image.
        return view -> value -> {
            // drawableOf must not give null, since its Integer is unboxed for setImageResource.
            ImageView image = view.findViewById(viewId);
            (image != null ? image : view).setImageResource(drawableOf.from(value));
        };
    }
}
