package com.obsavo.android.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynelix.wallpapers3d.TitleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over a fixed list of fragments. It adds one TitleListener per page, in page order, to
 * the given list; resetting a page's title is passed on to the page's fragment when that fragment
 * is a TitleListener, and does nothing otherwise.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * A copy, so pages and positions are fixed at construction.
     */
    private final List<Fragment> pages;

    public ViewPagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> fragments, List<TitleListener> titleListeners) {
        // Every page gets the full lifecycle (each list page reloads on its own resume).
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.pages = new ArrayList<>(fragments);
        // Adds pages.size() listeners to the given list on every construction; listener i belongs
        // to page i.
        for (int i = 0; i < pages.size(); i++) {
            int position = i;
            titleListeners.add(() -> {
                // Pages are read at call time, so the listener reaches the fragment put in by
                // instantiateItem.
                if (pages.get(position) instanceof TitleListener)
                    ((TitleListener) pages.get(position)).resetTitle();
            });
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Only called when the manager has no fragment for this position yet.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /** After recreation the manager hands back the restored fragment instead of getItem's. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keeps pages pointing at the fragment actually shown, so title resets reach it.
        pages.set(position, fragment);
        return fragment;
    }
}
