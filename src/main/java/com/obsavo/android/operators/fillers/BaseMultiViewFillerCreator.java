/*
 * Binding happens once per item view and filling happens once per item. create asks every wrapper
 * to bind to the given item view, keeps the resulting fillers, and returns one ItemFiller that
 * passes the same item and context to each of them in constructor order.
 */
package com.obsavo.android.operators.fillers;

import android.view.View;

import com.obsavo.android.logic.viewfillers.ViewFillerCreatorWrapper;
import com.obsavo.android.logic.viewfillers.ViewFillerCreatorWrapper.ItemFiller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds several child views of one item view; the returned filler fills them all for an item.
 */
public class BaseMultiViewFillerCreator<T> {
    private final List<ViewFillerCreatorWrapper<?, T>> wrappers;

    @SafeVarargs
    public BaseMultiViewFillerCreator(ViewFillerCreatorWrapper<?, T>... wrappers) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, so the set of
        // wrappers is settled at construction.
        this.wrappers = Arrays.asList(wrappers);
    }

    public ItemFiller<T> create(View itemView) {
        List<ItemFiller<T>> fillers = new ArrayList<>(wrappers.size());
        for (ViewFillerCreatorWrapper<?, T> wrapper : wrappers)
            fillers.add(wrapper.create(itemView));
        // The lambda reuses the fillers bound above, so a view can be refilled for many items
        // without binding again.
        return (item, context) -> {
            for (ItemFiller<T> filler : fillers)
                filler.fill(item, context);
        };
    }
}
