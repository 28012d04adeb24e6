/*
 * Builds a set holding at most one KeyedEntry that pairs the provided DataSource with the default
 * key; the set is empty when the JSON provider returns null.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class SetFactory implements Provider {
    public final ValueProvider<DataSource> dataSourceProvider;
    public final ValueProvider<Executor> executorProvider;
    public final ValueProvider<JSONObject> jsonProvider;

    public SetFactory(
            ValueProvider<DataSource> dataSourceProvider,
            ValueProvider<Executor> executorProvider,
            ValueProvider<JSONObject> jsonProvider) {
        this.dataSourceProvider = dataSourceProvider;
        this.executorProvider = executorProvider;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        // The data source is fetched before the JSON check, so its provider runs even when the set
        // ends up empty.
        DataSource dataSource = this.dataSourceProvider.get();
        ContextKey defaultKey = Defaults.DEFAULT_KEY;
        Preconditions3.checkNotNull(defaultKey);
        Set<?> set;
        // The JSON value is only tested for null here, never read further.
        if (jsonProvider.get() == null) {
            set = Collections.emptySet();
        } else {
            set = Collections.singleton(new KeyedEntry<>(dataSource, defaultKey));
        }
        Preconditions3.checkNotNull(set);
        return set;
    }
}
