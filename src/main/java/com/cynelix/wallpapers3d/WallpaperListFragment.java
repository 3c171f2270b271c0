/*
 * Fragment that shows one wallpaper list type in a grid with pull-to-refresh, an ad view and, for
 * favourites, an empty-list message. setupInitializer builds shared holders and actions: a loader
 * whose callback fills the adapter and restores the saved scroll position, an update action that
 * shows progress and starts a load, and lifecycle hooks that reload on every resume and record the
 * first visible item when state is saved. For the search type, each string on the parent's search
 * bus also triggers a load with that text.
 */
package com.cynelix.wallpapers3d;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdView;
import com.cynelix.core.dagger.AdsConfigProvider;
import com.cynelix.core.dagger.ServerProvider;
import com.cynelix.core.loaders.server.ServerRequest;
import com.cynelix.core.loaders.wallpaperList.WallpaperListLoader;
import com.cynelix.core.loaders.wallpaperList.WallpaperListParam;
import com.cynelix.core.models.EListType;
import com.cynelix.core.models.WallpaperEntry;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.controls.MarginDecoration;
import com.cynelix.wallpapers3d.helpers.AdsSetup;
import com.obsavo.android.activities.lifecycle.LifecycleNotifier;
import com.obsavo.android.adapters.SingleViewRecyclerAdapter;
import com.obsavo.android.fragments.BaseInitializerFragment;
import com.obsavo.android.logic.actions.ToastAction;
import com.obsavo.android.logic.initializers.InitializerManger;
import com.obsavo.android.logic.viewfillers.ViewFillerCreatorWrapper;
import com.obsavo.android.operators.fillers.BaseMultiViewFillerCreator;
import com.obsavo.android.operators.fillers.LazyViewFiller;
import com.obsavo.android.operators.fillers.ViewFillerCreator;
import com.obsavo.operators.actions.Action;
import com.obsavo.operators.actions.ActionBuilder;
import com.obsavo.operators.actions.Actions;
import com.obsavo.operators.actions.DelayParametrizedAction;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ActionCallback;
import com.obsavo.operators.eventbus.EventListener;
import com.obsavo.operators.eventbus.EventListeners;
import com.obsavo.operators.extractors.DefinedExtractor;
import com.obsavo.operators.fillers.ViewProvider;
import com.obsavo.operators.initializers.Initializer;
import com.obsavo.operators.initializers.SetupInitializer;
import com.obsavo.operators.matchers.Matchers;
import com.obsavo.operators.setups.Setup;
import com.obsavo.operators.values.ValueHolder;
import com.obsavo.operators.viewProviders.ValueProviderWrapper;

import java.util.List;

public class WallpaperListFragment extends BaseInitializerFragment {
    /**
     * Keys for the list type argument and the two values restored from saved state.
     */
    private static final String ARG_LIST_TYPE = "WallpaperListFragment.ARG_LIST_TYPE";
    private static final String SAVED_STATE_SEARCH_PARAM = "WallpaperListFragment.SAVER_STATE_SEARCH_PARAM";
    private static final String SAVED_STATE_LIST_POSITION = "WallpaperListFragment.SAVED_STATE_LIST_POSITION";
    // The search list's listener on the parent's search bus, registered at each setup and dropped
    // with the view.
    private EventListener<String> searchListener;

    /**
     * The list type travels in the arguments bundle so it is still present when the system
     * recreates the fragment.
     */
    public static WallpaperListFragment newInstance(EListType listType) {
        WallpaperListFragment fragment = new WallpaperListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_wallpaper_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // force the initializers to run again each time the activity is created
        super.setWasInitialized(false);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupInitializer(InitializerManger manger, Bundle savedInstanceState) {

        // Holds the current search text, restored from saved state by key and sent with every
        // load.
        ValueHolder<String> searchValueHolder = createRestoredValueHolder(SAVED_STATE_SEARCH_PARAM);

        // Uses the ads-on-list setting and runs on every resume, after the list load starts.
        SetupInitializer<AdView> adInitializer = new SetupInitializer<>(new AdsSetup(AdsConfigProvider::getAdsOnList), new ValueProviderWrapper<>(view(R.id.adView)));


        // Latest loaded entries, which the preview action receives when an item is clicked.
        ValueHolder<List<WallpaperEntry>> listValueHolder = new ValueHolder<>();
        // First visible item position, restored from saved state and consumed by the load
        // callback.
        ValueHolder<Integer> listPositionHolder = createRestoredValueHolder(SAVED_STATE_LIST_POSITION);

        EListType listType = (EListType) getArguments().getSerializable(ARG_LIST_TYPE);

        ViewProvider<RecyclerView> recyclerViewProvider = view(R.id.gridView);
        SingleViewRecyclerAdapter<WallpaperEntry> adapter = createWallpaperAdapter();
        Setup<RecyclerView> gridSetup = view -> view.setAdapter(adapter);
        // Attaching the adapter is deferred to each resume rather than done once at
        // initialization.
        Action applyGridSetup = () -> gridSetup.setup(recyclerViewProvider.getView());
        manger.add(view -> initializeGridLayout(recyclerViewProvider).initialize(), recyclerViewProvider);
        
        ViewProvider<SwipeRefreshLayout> refreshLayoutViewProvider = view(R.id.swipeContainer);
        ParametrizedAction<Boolean> progressVisibilityAction = getProgressVisibilityAction(refreshLayoutViewProvider);

        ActionCallback<List<WallpaperEntry>, Void> callBack = new ActionCallback<List<WallpaperEntry>, Void>() {
            @Override
            public void onResponse(List<WallpaperEntry> data) {
                listValueHolder.setValue(data);
                adapter.replaceItems(data);
                Integer position = listPositionHolder.getValue();
                // Only positions from 1 to the list size are scrolled to; 0, null and out-of-range
                // values, or a null list, leave the list at the top.
                if(position!= null && position > 0 && data != null && position <= data.size()){
                    // For example, a saved position of 12 with 40 entries scrolls straight to item
                    // 12.
                    recyclerViewProvider.getView().scrollToPosition(position);
                }
                // Hiding goes through the 200 ms delay set up in getProgressVisibilityAction.
                progressVisibilityAction.execute(false);
                // Only the favourites list shows the empty message, which appears for a null or
                // empty result and is hidden otherwise.
                if (listType == EListType.FAVOURITE) {
                    if (data == null || data.isEmpty()) {
                        view(R.id.empty_favorite_list).getView().setVisibility(View.VISIBLE);
                    } else {
                        view(R.id.empty_favorite_list).getView().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Void data) {
                // Any exception here, such as getString failing once the fragment is detached, is
                // ignored, and the progress indicator is then not hidden.
                try {
                    new ToastAction(getContext(), getSafeLifecycleBus())
                            .execute(new ToastAction.ToastParam(getString(R.string.connection_error_message),
                                    ToastAction.ToastDuration.SHORT));
                    progressVisibilityAction.execute(false);
                }
                catch(Exception ex){
                }
            }
        };

        WallpaperListLoader wallpaperListLoader = new WallpaperListLoader(getContext(), callBack);

        // The Boolean is passed unchanged into WallpaperListParam: false from resume, true from
        // swipe refresh and from search.
        ParametrizedAction<Boolean> wallpaperListUpdateAction = (param) -> {
            progressVisibilityAction.execute(true);
            FragmentActivity activity = requireActivity();
            if (activity != null)
                wallpaperListLoader.load(null, new WallpaperListParam(param, BaseAppContext.getCategoryId(), listType, searchValueHolder.getValue(), new ServerRequest(activity)));
        };

        if (listType == EListType.SEARCH) {
            // The search text is stored before the update runs, so the load reads the new text
            // instead of the previous one.
            searchListener = EventListeners.execute(Actions.execute(Actions.setValue(searchValueHolder), Actions.wrap(wallpaperListUpdateAction, DefinedExtractor.defined(true))));
            // Registered without a filter, so every string posted on the bus reaches this list.
            getParent(SearchEventBus.class).getSearchEventBus().registerWithoutFilter(searchListener);
        }
        adapter.setOnClickListener(getShowWallpaperPreviewAction(listValueHolder));
        // On every resume, in this order: attach the adapter, load with false, then initialize the
        // ad.
        getLifecycleEventBus().register(Matchers.isSame(LifecycleNotifier.ON_RESUME), EventListeners.executeWithNoParam(Actions.execute(applyGridSetup, Actions.withStaticParam(wallpaperListUpdateAction, false), adInitializer::initialize)));
        getLifecycleEventBus().register(Matchers.isSame(LifecycleNotifier.ON_SAVE_STATE_INSTANCE), notifier -> {
            // The cast holds because GridLayoutManager extends LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerViewProvider.getView().getLayoutManager();
            Integer position = manager.findFirstVisibleItemPosition();
            listPositionHolder.setValue(position);
        });
        manger.add(swipeRefreshLayout -> swipeRefreshLayout.setOnRefreshListener(() -> {
            // A position of 0 fails the callback's check, so a refreshed list stays at the top.
            listPositionHolder.setValue(0);
            wallpaperListUpdateAction.execute(true);
        }),refreshLayoutViewProvider);
    }

    private ParametrizedAction<WallpaperEntry> getShowWallpaperPreviewAction(ValueHolder<List<WallpaperEntry>> listValueHolder) {
        return WallpaperListFragmentExtensions.showPreviewActivity(getHelper(), listValueHolder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the search list registered a listener, so the other types skip this.
        if (searchListener != null)
            getParent(SearchEventBus.class).getSearchEventBus().unregister(searchListener);
    }

    /**
     * A true value sets the refreshing state at once, while a false value is applied 200 ms later;
     * the layout is looked up only when the value is applied.
     */
    private ParametrizedAction<Boolean> getProgressVisibilityAction(ViewProvider<SwipeRefreshLayout> refreshLayoutViewProvider) {
        ViewFillerCreator<Boolean, SwipeRefreshLayout> viewFillerCreator = layout -> layout::setRefreshing;
        ParametrizedAction<Boolean> fillProgressVisibility = Actions.fill(new LazyViewFiller<>(viewFillerCreator, refreshLayoutViewProvider));
        ParametrizedAction<Boolean> progressVisibilityAction = new DelayParametrizedAction<>(fillProgressVisibility, 200);
        progressVisibilityAction = ActionBuilder.when(Matchers.isTrue()).then(fillProgressVisibility).otherwise(progressVisibilityAction);
        return progressVisibilityAction;
    }

    private SingleViewRecyclerAdapter<WallpaperEntry> createWallpaperAdapter() {

        // The server provider is captured once when the adapter is built, and each item's image
        // URI is getList() plus the entry's photo, for example "base/" and "a.jpg" giving
        // "base/a.jpg".
        ServerProvider addressesConfig = BaseAppContext.getDaggerComponent().getCurrentServer();

        ViewFillerCreatorWrapper<SimpleDraweeView, WallpaperEntry> fillCreator = new ViewFillerCreatorWrapper<SimpleDraweeView, WallpaperEntry>(R.id.imageView,
                view -> (wallpaper, context) -> {
                    view.setImageURI(addressesConfig.getList() + wallpaper.photo);
                });
        BaseMultiViewFillerCreator<WallpaperEntry> baseMultiViewFillerCreator = new BaseMultiViewFillerCreator<>(fillCreator);
        return new SingleViewRecyclerAdapter<>(R.layout.list_wallpaper_item, baseMultiViewFillerCreator);
    }

    private Initializer initializeGridLayout(ViewProvider<RecyclerView> recyclerViewProvider) {
        // The column count comes from the number_of_columns resource, so it can vary by device
        // configuration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), getResources().getInteger(R.integer.number_of_columns));
        RecyclerView.ItemDecoration spaceDecoration = new MarginDecoration();
        // The layout manager and decoration are built once, but they are attached to the view only
        // when the returned initializer runs.
        return () -> {
            recyclerViewProvider.getView().addItemDecoration(spaceDecoration);
            recyclerViewProvider.getView().setLayoutManager(gridLayoutManager);
        };
    }

}
