/*
 * Each execute makes a fresh service from Retrofit and asks the subclass for the call. Errors
 * while building the call are reported at once. Otherwise the call is enqueued, and its outcome
 * goes to exactly one of the callback's two methods.
 */
package pl.obsavo.network;

import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ActionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One Retrofit request: execute(param) creates the service S, enqueues the call built by
 * getServiceCall and reports a non-null body R or a NetworkFailure to the callback.
 */
public abstract class ServerQuery<P, R, S> implements ParametrizedAction<P> {
    private final Retrofit retrofit;
    private final Class<S> serviceClass;
    private final ActionCallback<R, NetworkFailure> callback;

    public ServerQuery(Retrofit retrofit, Class<S> serviceClass, ActionCallback<R, NetworkFailure> callback) {
        this.retrofit = retrofit;
        this.serviceClass = serviceClass;
        this.callback = callback;
    }

    protected abstract Call<R> getServiceCall(S service, P param);

    @Override
    public void execute(P param) {
        Call<R> call;
        try {
            // retrofit.create builds a new service proxy on every execute.
            call = getServiceCall(retrofit.create(serviceClass), param);
        } catch (RuntimeException e) {
            // e.g. a malformed URL: reported like any other failure.
            callback.onFailure(new NetworkFailure(e.toString()));
            // The early return keeps a failed build from being both reported and enqueued.
            return;
        }
        // enqueue is asynchronous. On Android, Retrofit delivers these callbacks on the main
        // thread by default.
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> call, Response<R> response) {
                R body = response.body();
                // Status is checked before the body. A 404 gives "HTTP 404 Not Found", while a 204
                // with its null body gives "Empty response body".
                if (!response.isSuccessful())
                    callback.onFailure(new NetworkFailure("HTTP " + response.code() + " " + response.message()));
                else if (body == null)
                    callback.onFailure(new NetworkFailure("Empty response body"));
                else
                    callback.onResponse(body);
            }

            @Override
            public void onFailure(Call<R> call, Throwable t) {
                // Transport and conversion errors, such as an IOException, are reported through
                // their toString text.
                callback.onFailure(new NetworkFailure(t.toString()));
            }
        });
    }
}
