/*
 * Shares one config load among all list requests and caches its success behind a flag, so later
 * calls get the provider directly. Loads run one at a time under an in-progress flag that a
 * background AsyncTask polls and claims. The main thread then either reuses a result that finished
 * during the wait or runs the config query, whose result or failure releases the flag. A user
 * request clears the cache and forces a fresh load.
 */
package com.cynelix.core.loaders.wallpaperList;

import android.os.AsyncTask;

import com.cynelix.core.dagger.AppComponent;
import com.cynelix.core.dagger.WallpapersProvider;
import com.cynelix.core.loaders.communication.ConfigQuery;
import com.cynelix.core.loaders.server.ServerRequest;
import com.cynelix.core.statics.BaseAppContext;
import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ActionCallback;
import com.obsavo.operators.callbacks.ResponseCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.experimental.builder.OperationBuilderImpl;

public class WallpapersLoader {

    /**
     * Created lazily on the first getInstance call; volatile so other threads see the stored
     * reference.
     */
    private static volatile WallpapersLoader instance;
    /**
     * Set only after a successful config load and cleared by user requests; while it is set,
     * callers skip the network.
     */
    private AtomicBoolean wasLoaded = new AtomicBoolean(false);
    /**
     * Stays true from the moment a waiting task claims it until the load ends or the cached result
     * is used.
     */
    private AtomicBoolean inProgress = new AtomicBoolean(false);
    private final AppComponent component = BaseAppContext.getDaggerComponent();

    private WallpapersLoader() {
    }

    public static WallpapersLoader getInstance() {
        if (instance == null)
            instance = new WallpapersLoader();

        return instance;
    }

    public void getWallpapers(WallpaperListParam param, ActionCallback<WallpapersProvider, NetworkFailure> callback) {
        if (param.isRequestByUser())
            wasLoaded.set(false);

        if (wasLoaded.get()) {
            callback.onResponse(component.getWallpaperListProvider());
            return;
        }

        ParametrizedAction<ServerRequest> action = new OperationBuilderImpl().forQuery(ConfigQuery.getDefinition())
                .onResult(response -> {
                    // Cleared on both outcomes; if it stayed set, every later WaitingTask would
                    // keep polling forever.
                    inProgress.set(false);
                    // The config is applied before the loaded flag is set, so the provider handed
                    // out reflects the new config.
                    component.getConfigChangeProvider().onConfigChange(response);
                    wasLoaded.set(true);
                    callback.onResponse(component.getWallpaperListProvider());
                })
                .onFailure(error -> {
                    inProgress.set(false);
                    callback.onFailure(error);
                })
                .skipProgress()
                .build();

        // Waits until no config load is running and marks one as running, then uses the cached
        // result (clearing the mark) or loads again
        new WaitingTask(v -> {
            if (wasLoaded.get()) {
                inProgress.set(false);
                callback.onResponse(component.getWallpaperListProvider());
            } else
                action.execute(param.getServerRequest());

        }).execute();
    }

    private class WaitingTask extends AsyncTask<Void, Void, Void> {

        private final ResponseCallback<Void> callback;

        public WaitingTask(ResponseCallback<Void> callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Polls every 100 ms on a background thread until no load is marked in progress, and
            // marks one in the same step, so two waiting tasks never both start a load.
            while (!inProgress.compareAndSet(false, true)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the main thread, so the continuation in getWallpapers runs
            // there.
            callback.onResponse(aVoid);
        }
    }
}
