/*
 * Supplies ContextAdsLoader instances. Each get() casts contextProvider to AppContextProvider, so
 * any other ValueProvider type fails with ClassCastException, and then builds a new loader from
 * the Context it returns.
 */
package unnamed;

import android.content.Context;

public final class ContextAdsLoaderProvider implements InstanceFactory<ContextAdsLoader> {
    public final ValueProvider<Context> contextProvider;

    public ContextAdsLoaderProvider(ValueProvider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final ContextAdsLoader get() {
        Context context = ((AppContextProvider) contextProvider).getContext();
        return new ContextAdsLoader(context);
    }
}
