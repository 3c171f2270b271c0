/*
 * Holds the one creator that builds a new ServerQuery for a given callback; OperationBuilderImpl
 * reads it through getCreator to make a query for each run.
 */
package pl.obsavo.network.experimental;

import com.obsavo.operators.callbacks.ActionCallback;
import com.obsavo.operators.creators.ParametrizedCreator;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.ServerQuery;

/**
 * Describes a query by how to create a fresh ServerQuery for a callback.
 */
public class QueryDefinition<P, S, R> {
    /**
     * The type parameters are declared as P, S, R but are passed to ServerQuery in the order P, R,
     * S.
     */
    private final ParametrizedCreator<ServerQuery<P, R, S>, ActionCallback<R, NetworkFailure>> creator;

    public QueryDefinition(ParametrizedCreator<ServerQuery<P, R, S>, ActionCallback<R, NetworkFailure>> creator) {
        this.creator = creator;
    }

    public ParametrizedCreator<ServerQuery<P, R, S>, ActionCallback<R, NetworkFailure>> getCreator() {
        return creator;
    }
}
