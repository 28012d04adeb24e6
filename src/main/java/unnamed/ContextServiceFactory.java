/*
 * Builds a ServiceClient from an Android Context and a ConfigHolder. Each get() call asks both
 * providers again and returns a new client made from the context and the holder's firstline value.
 */
package unnamed;

import android.content.Context;

/**
 * A {@link Factory} that creates a {@link ServiceClient} from the provided context and config holder.
 */
public final class ContextServiceFactory implements Factory<ServiceClient> {

    /**
     * Kept but not read by get().
     */
    public final AppModule module;
    public final Provider<Context> contextProvider;
    public final Provider<ConfigHolder> configHolderProvider;

    public ContextServiceFactory(AppModule module, Provider<Context> contextProvider, Provider<ConfigHolder> configHolderProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configHolderProvider = configHolderProvider;
    }

    @Override
    public final ServiceClient get() {
        // Both providers are cast to concrete provider classes, so get() throws ClassCastException
        // if other Provider implementations are passed in.
        Context context = ((AppContextProvider) contextProvider).provideContext();
        ConfigHolder configHolder = ((ConfigHolderProvider) configHolderProvider).provideConfigHolder();
        return new ServiceClient(context, configHolder.firstline);
    }
}
