/*
 * Every stage object wraps the same mutable Operation, so each setter writes into it and the stage
 * it returns only limits which call can come next. R is dropped after the result stage, so later
 * stages carry only P. build copies the two handlers into locals, wraps them in one
 * ActionCallback, and returns an action that asks the creator for a new query on every execute.
 * The failure handler starts as a no-op, so skipping a stage needs no null checks.
 */
package pl.obsavo.network.experimental.builder;

import com.obsavo.operators.actions.ParametrizedAction;
import com.obsavo.operators.callbacks.ActionCallback;
import com.obsavo.operators.creators.ParametrizedCreator;

import pl.obsavo.network.NetworkFailure;
import pl.obsavo.network.ServerQuery;
import pl.obsavo.network.experimental.QueryDefinition;

/**
 * Builds a network operation in stages: forQuery(definition).onResult(a).onFailure(b) or
 * skipFailure(), then skipProgress().build(). Each execute(p) of the built action creates a fresh
 * query through the definition and runs it with p.
 */
public class OperationBuilderImpl {

    public <P, S, R> ResultStage<P, R> forQuery(QueryDefinition<P, S, R> definition) {
        // The definition's S type is not kept. Operation holds the creator behind a wildcard, so
        // only the parameter and result types flow on.
        return new ResultStage<>(new Operation<P, R>(definition.getCreator()));
    }

    /** A query whose result and failure are ignored. */
    public <P, S, R> BuildStage<P> justQuery(QueryDefinition<P, S, R> definition) {
        // The result action is empty, and failures keep Operation's no-op default.
        return forQuery(definition).onResult(result -> { }).skipFailure().skipProgress();
    }

    /**
     * One Operation is shared by every stage of a chain. Its fields are written by the stages and
     * read once, when build runs.
     */
    private static final class Operation<P, R> {
        final ParametrizedCreator<? extends ServerQuery<P, R, ?>, ActionCallback<R, NetworkFailure>> creator;
        ParametrizedAction<? super R> onResult;
        /**
         * This default lets skipFailure leave failures ignored, and lets build call onFailure
         * without a null check.
         */
        ParametrizedAction<? super NetworkFailure> onFailure = failure -> { };

        Operation(ParametrizedCreator<? extends ServerQuery<P, R, ?>, ActionCallback<R, NetworkFailure>> creator) {
            this.creator = creator;
        }
    }

    public static final class ResultStage<P, R> {
        private final Operation<P, R> operation;

        ResultStage(Operation<P, R> operation) {
            this.operation = operation;
        }

        /**
         * Stages share one Operation, so calling this twice on the same ResultStage replaces the
         * handler for every chain that has not been built yet. Actions already built keep the
         * handler they copied.
         */
        public FailureStage<P> onResult(ParametrizedAction<? super R> action) {
            operation.onResult = action;
            return new FailureStage<>(operation);
        }
    }

    public static final class FailureStage<P> {
        private final Operation<P, ?> operation;

        FailureStage(Operation<P, ?> operation) {
            this.operation = operation;
        }

        public ProgressStage<P> onFailure(ParametrizedAction<? super NetworkFailure> action) {
            operation.onFailure = action;
            return new ProgressStage<>(operation);
        }

        /** Failures are dropped. */
        public ProgressStage<P> skipFailure() {
            // This passes on whatever handler the operation already has, which is the no-op unless
            // onFailure was called on this same FailureStage.
            return new ProgressStage<>(operation);
        }
    }

    public static final class ProgressStage<P> {
        private final Operation<P, ?> operation;

        ProgressStage(Operation<P, ?> operation) {
            this.operation = operation;
        }

        /** No progress is shown. */
        public BuildStage<P> skipProgress() {
            return new BuildStage<>(operation);
        }
    }

    public static final class BuildStage<P> {
        private final Operation<P, ?> operation;

        BuildStage(Operation<P, ?> operation) {
            this.operation = operation;
        }

        public ParametrizedAction<P> build() {
            // This delegates to the generic static method so the wildcard R is captured as a named
            // type, and onResult, the callback and the creator can be checked against each other.
            return build(operation);
        }

        private static <P, R> ParametrizedAction<P> build(Operation<P, R> operation) {
            // The handlers are read once, here, so later changes to the shared Operation do not
            // reach this action.
            ParametrizedAction<? super R> onResult = operation.onResult;
            ParametrizedAction<? super NetworkFailure> onFailure = operation.onFailure;
            // This one callback instance serves every query that the returned action creates.
            ActionCallback<R, NetworkFailure> callback = new ActionCallback<R, NetworkFailure>() {
                @Override
                public void onResponse(R data) {
                    onResult.execute(data);
                }

                @Override
                public void onFailure(NetworkFailure failure) {
                    onFailure.execute(failure);
                }
            };
            // Each execute builds a new query through creator.create(callback) and runs it with
            // param; a query is never reused between calls.
            return param -> operation.creator.create(callback).execute(param);
        }
    }
}
