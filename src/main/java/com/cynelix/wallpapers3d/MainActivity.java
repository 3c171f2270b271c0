/*
 * Main screen: a pager of five wallpaper lists with a tab row, plus redirect, enter and exit
 * messages taken from the server config. setupInitializer wires the pager and the tab buttons to
 * onSelected, which keeps the selected tab and the shown page in step. onCreate registers for
 * server config changes, which pick a server and then show a redirect or an enter message. A back
 * press shows a rate or a suggestion exit view depending on a persisted exit counter, and
 * tryLoadExitMessage fetches the responses the suggestion view reads from the shared exitResponses
 * field.
 */
package com.cynelix.wallpapers3d;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.loaders.communication.ServerAddress;
import com.cynelix.core.loaders.onexit.OnExitQuery;
import com.cynelix.core.loaders.onexit.Response;
import com.cynelix.core.models.EListType;
import com.cynelix.core.statics.BaseAppContext;
import com.cynelix.wallpapers3d.actions.BestServerAction;
import com.cynelix.wallpapers3d.controls.FunnyButton;
import com.cynelix.wallpapers3d.controls.SelectionProvider;
import com.cynelix.wallpapers3d.enterExitDialogs.ModernInfoDialog;
import com.cynelix.wallpapers3d.exit_views.ShowExitWithRate;
import com.cynelix.wallpapers3d.exit_views.ShowExitWithSuggestion;
import com.obsavo.android.adapters.ViewPagerAdapter;
import com.obsavo.android.dagger.DaggerProvider;
import com.obsavo.android.dialogs.modern.ModernDialogBuilder;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;
import com.obsavo.android.logic.initializers.InitializerManger;
import com.obsavo.operators.actions.Action;
import com.obsavo.operators.actions.EmptyAction;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ResponseCallback;
import com.obsavo.operators.eventbus.FilteredEventBus;
import com.obsavo.operators.fillers.ViewProvider;
import com.obsavo.wallpaper_support.actions.OpenLinkByIntent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.obsavo.network.experimental.builder.OperationBuilderImpl;
import pl.obsavo.notifications.WPNotification;

public class MainActivity extends BaseActivity implements SearchEventBus, SelectionProvider {
    /**
     * Returned by getSearchEventBus; fragments that look up SearchEventBus on this activity
     * register their listeners here.
     */
    private FilteredEventBus<String> searchEventBus = new FilteredEventBus<>();
    /**
     * Last responses from tryLoadExitMessage: null until a load succeeds and set back to null
     * after a failure, and passed as is to the suggestion exit view.
     */
    private List<Response> exitResponses = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-limits flag lets the window draw outside the screen bounds; it is set before
        // super.onCreate runs the base activity setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(savedInstanceState);
        WPNotification.INSTANCE.requestToken();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();

        // Each new server address list from the config change provider is handed to
        // BestServerAction; then the first config's redirect or enter message is shown.
        BaseAppContext.getDaggerComponent().getConfigChangeProvider().setChangeObserver(new ParametrizedAction<List<ServerAddress>>() {
            @Override
            public void execute(List<ServerAddress> serverAddresses) {
                new BestServerAction().execute(serverAddresses);
                // onResponse never reads its argument and takes the current server from the
                // component, so null is passed here.
                onServerConfigResponse().onResponse(null);
            }
        });
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setupInitializer(InitializerManger manger, Bundle savedInstanceState) {
        ViewProvider<ViewPager> pagerProvider = () -> findViewById(R.id.pager);
        // Filled by ViewPagerAdapter with one listener per page; its indices are page positions.
        List<TitleListener> titleListeners = new ArrayList<>();
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, getSupportFragmentManager(), getFragments(), titleListeners);
        manger.add(viewPager -> {
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // pages are ordered like the EListType constants
                    onSelected(EListType.values()[position], view(R.id.main_page_tabs_panel).getView(), true);
                    // Every page except the newly selected one has its title reset.
                    for (int i = 0; i < titleListeners.size(); i++)
                        if (i != position)
                            titleListeners.get(i).resetTitle();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }, pagerProvider);
        // Each tab button reports its list type back to onSelected through this activity as
        // SelectionProvider.
        manger.add((FunnyButton layout) -> layout.setSelectionProvider(this, EListType.NEW), view(R.id.page_new));
        manger.add((FunnyButton layout) -> layout.setSelectionProvider(this, EListType.BEST), view(R.id.page_best));
        manger.add((FunnyButton layout) -> layout.setSelectionProvider(this, EListType.TOP_DOWNLOAD), view(R.id.page_top_download));
        manger.add((FunnyButton layout) -> layout.setSelectionProvider(this, EListType.FAVOURITE), view(R.id.page_favorites));
        manger.add((FunnyButton layout) -> layout.setSelectionProvider(this, EListType.SEARCH), view(R.id.page_search));
        // Exit responses are first requested during setup, so they can be ready by the first back
        // press that shows suggestions.
        manger.addAction(()-> tryLoadExitMessage());
    }

    /**
     * The order must match EListType ordinals and the indices in onSelected: NEW 0, BEST 1,
     * TOP_DOWNLOAD 2, FAVOURITE 3, SEARCH 4.
     */
    private List<Fragment> getFragments() {
        List<Fragment> list = new ArrayList<>(5);
        list.add(WallpaperListFragment.newInstance(EListType.NEW));
        list.add(WallpaperListFragment.newInstance(EListType.BEST));
        list.add(WallpaperListFragment.newInstance(EListType.TOP_DOWNLOAD));
        list.add(WallpaperListFragment.newInstance(EListType.FAVOURITE));
        list.add(new WallpaperSearchListFragment());
        return list;
    }

    @Override
    public FilteredEventBus<String> getSearchEventBus() {
        return searchEventBus;
    }

    /**
     * Shows the URL in a ModernInfoDialog tagged EXIT_DIALOG, whose positive button is labelled
     * exit and runs the given action; the enter message passes EmptyAction, so that button runs
     * nothing extra.
     */
    private void showDialog(String url, Action action) {
        ModernDialogBuilder.getDialogCreator(this, getModernDialogManager())
                .withTag("EXIT_DIALOG")
                .withDialogFragment(param -> ModernInfoDialog.newInstance(url))
                .withPositiveButton(getString(R.string.exit)).withPositiveAction(action)
                .withStyle(R.style.DialogTheme)
                .show(this, getSupportFragmentManager());
    }

    /**
     * No dialog appears here: the redirect URL is opened by intent and the activity finishes at
     * once.
     */
    private void showRedirectDialog(String redirect) {
        openUrlAction().execute(redirect);
        finish();
    }

    private ParametrizedAction<String> openUrlAction() {
        return new OpenLinkByIntent(this);
    }

    private String getExitAddress(String url) {
        // Fills the placeholders [GID] with the stored device id, [JEZYK] with the language code
        // and [LICZ] with the exit count; for example "g=[GID]&l=[JEZYK]&n=[LICZ]" with English
        // and a count of 2 becomes "g=<id>&l=en&n=2".
        return url.replace("[GID]", BaseAppContext.getStoredDeviceId()).replace("[JEZYK]", Locale.getDefault().getLanguage()).replace("[LICZ]", String.valueOf(getExitCount().getCounter()));
    }

    private SharedPreferencesCounter getExitCount() {
        return DaggerProvider.INSTANCE.<AppComponent>getBaseComponent().getExitCounter();
    }

    private String getEnterAddress(String baseUrl) {
        // The suffix starts with "&", so the result only forms a valid query when baseUrl already
        // contains a query string.
        return getExitAddress(baseUrl) + "&typ=wejdz";
    }

    private ResponseCallback<Void> onServerConfigResponse() {
        return new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void data) {
                // The redirect takes priority: when the current server has one, the enter message
                // is not shown.
                String redirectUrl = BaseAppContext.getDaggerComponent().getCurrentServer().getRedirect();
                if (!TextUtils.isEmpty(redirectUrl))
                    showRedirectDialog(redirectUrl);
                else {
                    String adUrl = BaseAppContext.getDaggerComponent().getCurrentServer().getEnterAddress();
                    if (!TextUtils.isEmpty(adUrl))
                        showDialog(getEnterAddress(adUrl), EmptyAction.INSTANCE);
                }
            }
        };
    }

    private void getServerChoiceAction() {
    }

    @Override
    public void onSelected(EListType type, View sender, boolean byOnClick) {
        ViewPager viewPager = findViewById(R.id.pager);
        // A null type returns before the pager or the tabs are touched.
        if(type == null) {
            return;
        }
        // A page chosen in the pager selects its tab without notifying back and keeps it in view.
        if (sender instanceof HorizontalScrollView) {
            // The scroll view's first child holds the tab buttons in ordinal order, so the type's
            // ordinal indexes its tab.
            FunnyButton tab = (FunnyButton) ((ViewGroup) ((HorizontalScrollView) sender).getChildAt(0)).getChildAt(type.ordinal());
            tab.setSelected(true, true);
            MainActivityExtensions.scrollToView((HorizontalScrollView) sender, tab);
        }

        // When this is reached from onPageSelected, the requested page is already showing, so
        // ViewPager leaves it unchanged and no new selection event follows.
        switch (type) {
            case NEW:
                viewPager.setCurrentItem(0, true);
                break;
            case BEST:
                viewPager.setCurrentItem(1, true);
                break;
            case TOP_DOWNLOAD:
                viewPager.setCurrentItem(2, true);
                break;
            case FAVOURITE:
                viewPager.setCurrentItem(3, true);
                break;
            case SEARCH:
                viewPager.setCurrentItem(4, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The counter is read before this press raises it, so only the first back press ever
        // (count 0) shows the rate view; later presses show suggestions from the last loaded
        // responses and then fetch fresh ones for the next press.
        if(getExitCount().getCounter() <1 ){
            new ShowExitWithRate(this).showExitWithRate();
        } else {
            new ShowExitWithSuggestion(this).showExitWithSuggestion(exitResponses);
            tryLoadExitMessage();
        }
        getExitCount().raiseCounter();
    }

    private void tryLoadExitMessage() {
        // The exit address of the current server has its placeholders filled; a result replaces
        // exitResponses, a failure clears it, and no progress indicator is shown.
        String exitUrl = getExitAddress(BaseAppContext.getDaggerComponent().getCurrentServer().getExitAddress());

        new OperationBuilderImpl().forQuery(OnExitQuery.getDefinition())
                .onResult(responses -> exitResponses = responses)
                .onFailure(failure -> {exitResponses=null;})
                .skipProgress().build().execute(exitUrl);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the file manager's clean-up repeats each
        // time the screen returns.
        BaseAppContext.getDaggerComponent().getFileManager().clearFilesOnStart();
    }
}
