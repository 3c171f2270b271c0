/*
 * Builds a search screen: it hosts a search-type wallpaper list as a child fragment, posts the
 * typed text or a picked hint to the parent's search event bus, and fills the autocomplete box
 * with hint words from a search query. The setup steps are queued on the initializer manager in
 * this order: child list, search button, editor listeners, hint loading. A listener registered on
 * the same bus hides the soft keyboard on every posted search and is unregistered in
 * onDestroyView.
 */
package com.cynelix.wallpapers3d;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cynelix.core.loaders.serach.SearchQuery;
import com.cynelix.core.loaders.serach.SearchRequest;
import com.cynelix.core.loaders.serach.SearchResponse;
import com.cynelix.core.models.EListType;
import com.obsavo.android.fragments.BaseInitializerFragment;
import com.obsavo.android.logic.initializers.InitializerManger;
import com.obsavo.operators.actions.Action;
import com.obsavo.operators.actions.Actions;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.eventbus.EventBus;
import com.obsavo.operators.eventbus.EventListener;
import com.obsavo.operators.eventbus.EventListeners;
import com.obsavo.operators.fillers.ViewProvider;
import com.obsavo.operators.matchers.Matchers;

import java.util.ArrayList;
import java.util.List;

import pl.obsavo.network.experimental.builder.OperationBuilderImpl;

public class WallpaperSearchListFragment extends BaseInitializerFragment {
    /**
     * Lets setup find a child list that already exists, for example one restored after a
     * configuration change, so a second copy is never added.
     */
    private static final String FRAGMENT_TAG = "SEARCH_FRAGMENT";
    // Registered on the parent's search bus at each setup and dropped with the view.
    private EventListener<Object> hideKeyboardListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Forces the initializers to run again each time the activity is created
        super.setWasInitialized(false);
        // The flag is cleared before calling the superclass, so the reset is in place when the
        // superclass handles activity creation.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupInitializer(InitializerManger initializerManger, Bundle savedInstance) {
        // The autocomplete box is resolved by id through this provider and shared by the search
        // action, the hint loader and the editor listeners.
        final ViewProvider<AutoCompleteTextView> etSearch = view(R.id.etbxSearch);

        initializerManger.add(() -> {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            // The list is added only when no fragment carries the tag; the transaction is
            // committed either way, even when it is empty.
            if (fragment == null) {
                fragmentTransaction.add(R.id.container,
                        WallpaperListFragment.newInstance(EListType.SEARCH), FRAGMENT_TAG);
            }
            fragmentTransaction.commit();
        });

        // The bus comes from an enclosing SearchEventBus; onDestroyView looks it up the same way
        // to unregister the keyboard listener.
        final EventBus<String> searchEventBus = getParent(SearchEventBus.class).getSearchEventBus();
        final Action onSearchClickAction = onSearchClickAction(searchEventBus, etSearch);
        initializerManger.addOnClick(onSearchClickAction, view(R.id.btnSearch));

        final Action loadHints = loadHints(etSearch);



        // Matchers.any() makes the listener run for every event, so button searches, keyboard
        // actions and picked hints all close the keyboard.
        hideKeyboardListener = EventListeners.executeWithNoParam(hideKeyboardAction());
        searchEventBus.register(Matchers.any(),
                hideKeyboardListener
        );


        initializerManger.add(
                (view) -> {

                    // Every editor action, whatever the actionId and even with a null event,
                    // starts a search; returning true marks the action as handled.
                    view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(final TextView v, int actionId, final KeyEvent event) {
                            onSearchClickAction.execute();

                            return true;
                        }
                    });

                    view.setOnItemClickListener(
                            (adapterView, itemView, position, id) -> {
                                // The adapter holds only Strings from loadHints, so the cast
                                // holds; the picked hint is posted as-is rather than the box text.
                                String hint = (String) adapterView.getItemAtPosition(position);
                                searchEventBus.notifyEvent(hint);
                            }
                    );
                },
                etSearch
        );
        // Hint loading is queued last, after the box listeners are attached.
        initializerManger.addAction(loadHints);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the same listener instance registered during setup, so posted searches stop
        // touching this fragment's activity.
        getParent(SearchEventBus.class).getSearchEventBus().unregister(hideKeyboardListener);
    }

    /**
     * Hides the keyboard through the currently focused view's window token; with no focused view
     * nothing happens, and any exception, such as a missing activity, is swallowed.
     */
    private Action hideKeyboardAction() {
        return () -> {
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view != null)
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception ignored) {

            }
        };
    }

    /**
     * Runs SearchQuery once with a fresh SearchRequest; failures and progress are skipped, so only
     * results reach onResult. A null word list gives an empty adapter, a detached fragment (null
     * context) skips the update, and threshold 1 shows suggestions after one typed character.
     */
    private Action loadHints(ViewProvider<AutoCompleteTextView> etSearch) {
        ParametrizedAction<SearchResponse> onResult = (response) -> {
            try {
                List<String> wordList = response.getWords();
                if(wordList == null){
                    wordList = new ArrayList<>();
                }
                String[] words = wordList.toArray(new String[wordList.size()]);
                Context ctx = getContext();
                if (ctx != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
                            android.R.layout.simple_list_item_1, words);
                    etSearch.getView().setAdapter(adapter);
                    etSearch.getView().setThreshold(1);
                }
            } catch (Exception ignored) {
            }
        };
        return Actions.withStaticParam(new OperationBuilderImpl()
                .forQuery(SearchQuery.getDefinition())
                .onResult(onResult)
                .skipFailure()
                .skipProgress()
                .build(), new SearchRequest());
    }

    /**
     * Reads the box text when executed, not when built, so an empty box posts an empty string.
     */
    private Action onSearchClickAction(final EventBus<String> searchEventBus,
                                       final ViewProvider<AutoCompleteTextView> etSearch) {
        return () -> {
            String search = etSearch.getView().getText().toString();
            searchEventBus.notifyEvent(search);
        };
    }

    /**
     * The layout has to contain etbxSearch, btnSearch and container, which setup looks up by id.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_search_wallpaper_list;
    }
}
