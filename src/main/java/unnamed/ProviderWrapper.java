/*
 * Adapts an AppModule to Provider by forwarding get to it; getTyped returns the same result typed
 * as ServiceOwner.
 */
package unnamed;

public final class ProviderWrapper implements Provider {
    public final AppModule delegate;

    public ProviderWrapper(AppModule module) {
        this.delegate = module;
    }

    @Override
    public final Object get() {
        return this.delegate.get();
    }

    public final ServiceOwner getTyped() {
        return this.delegate.get();
    }
}
