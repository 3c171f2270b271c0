package com.obsavo.android.logic.viewfillers;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * Pairs a child view id of an item layout with the code that fills that child for an item.
 */
public class ViewFillerCreatorWrapper<V extends View, T> {

    /** Called once per item view, with the child view found by id. */
    public interface Creator<V, T> {
        ItemFiller<T> create(V view);
    }

    /** Fills the bound view(s) for one item. */
    public interface ItemFiller<T> {
        void fill(T item, Context context);
    }

    private final int viewId;
    private final Creator<V, T> creator;

    public ViewFillerCreatorWrapper(@IdRes int viewId, Creator<V, T> creator) {
        this.viewId = viewId;
        this.creator = creator;
    }

    public ItemFiller<T> create(View itemView) {
        // Null when the layout has no such id; the creator then gets null.
        V view = itemView.findViewById(viewId);
        return creator.create(view);
    }
}
