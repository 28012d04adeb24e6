/*
 * Routes mediation adapter callbacks to up to three targets held in fields: an ad listener, a
 * delegate and an adapter holder, each installed by its own setter. Every callback and setter is
 * synchronized on this object, so a callback sees a consistent set of targets and runs one at a
 * time with other callbacks and setters. A callback whose target is still null does nothing, so
 * events that arrive before the matching setter is called are dropped rather than queued. Some
 * callbacks cast the delegate or holder to a concrete type, so those targets must be of that type.
 */
package unnamed;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

/**
 * Forwards mediation adapter callbacks to the registered delegate, ad listener and adapter holder.
 */
public final class AdEventForwarder extends MediationListenerStub implements AdListenerAware {

    /**
     * Only startAdapterInit and onInitializationFailed read this, and both cast it to
     * AdapterInitHolder.
     */
    @GuardedBy("this")
    public AdapterHolder adapterHolder;

    /**
     * Every delegate callback except onAdStarted casts this to MediationAdDelegate and calls one
     * of its listener fields.
     */
    @GuardedBy("this")
    public AdDelegate delegate;

    /**
     * Receives only the close and failed-to-load callbacks; the other events go to the delegate.
     */
    @GuardedBy("this")
    public AdListener2 adListener;

    @Override
    public final synchronized void onAdClosed(AdapterWrapper adapter) {
        if (adListener != null) {
            adListener.onClosed();
        }
    }

    @Override
    public final synchronized void onAdFailedToLoad(AdapterWrapper adapter, int errorCode) {
        if (adListener != null) {
            adListener.onFailedToLoad(errorCode);
        }
    }

    /**
     * Only submits the work: the lock on this object is held while the runnable is handed to the
     * manager's executor, not while it runs.
     */
    @Override
    public final synchronized void startAdapterInit(AdapterWrapper adapter) {
        if (adapterHolder != null) {
            AdapterInitHolder holder = (AdapterInitHolder) adapterHolder;
            Executor executor = AdapterInitManager.executorOf(holder.manager);
            // The runnable gets the holder plus its request info, response info and adapter
            // config, read now under the lock.
            executor.execute(new AdapterInitRunnable(holder, holder.requestInfo, holder.responseInfo, holder.adapterConfig));
        }
    }


    @Override
    public final synchronized void onAdStarted(AdapterWrapper adapter) {
        if (delegate != null) {
            delegate.notifyAdStarted(adapter);
        }
    }

    @Override
    public final synchronized void onAdClicked(AdapterWrapper adapter) {
        // The cast throws ClassCastException if a delegate of another AdDelegate type was set.
        if (delegate != null) {
            ((MediationAdDelegate) delegate).clickListener.onAdClicked();
        }
    }

    @Override
    public final synchronized void onAdLeftApplication(AdapterWrapper adapter) {
        if (delegate != null) {
            ((MediationAdDelegate) delegate).activityListener.onLeftApplication();
        }
    }

    @Override
    public final synchronized void onAdRefreshed(AdapterWrapper adapter) {
        if (delegate != null) {
            ((MediationAdDelegate) delegate).refreshListener.onRefresh();
        }
    }

    @Override
    public final synchronized void onAdImpression(AdapterWrapper adapter) {
        if (delegate != null) {
            ((MediationAdDelegate) delegate).adEventListener.onImpression();
        }
    }

    @Override
    public final synchronized void onAppEventReceived(AdapterWrapper adapter, AdEvent event) {
        if (delegate != null) {
            ((MediationAdDelegate) delegate).adEventListener.onAppEvent(event);
        }
    }

    @Override
    public final synchronized void onVideoStarted(AdapterWrapper adapter) {
        if (delegate != null) {
            ((MediationAdDelegate) delegate).activityListener.onVideoStarted();
        }
    }

    /**
     * The error code is not used; only the adapter name from the holder's config is logged.
     */
    @Override
    public final synchronized void onInitializationFailed(AdapterWrapper adapter, int errorCode) {
        if (adapterHolder != null) {
            // String.valueOf turns a null name into the text "null", so the length test below only
            // sees an empty string when the name itself is empty.
            String valueOf = String.valueOf(((AdapterInitHolder) adapterHolder).adapterConfig.name);
            // Both branches give the same text when the name is empty: the prefix alone.
            AdLogger.log(valueOf.length() != 0 ? "Fail to initialize adapter ".concat(valueOf) : new String("Fail to initialize adapter "));
        }
    }

    @Override
    public final synchronized void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Sets the adapter holder.
     */
    public final synchronized void setAdapterHolder(AdapterHolder adapterHolder) {
        this.adapterHolder = adapterHolder;
    }

    /**
     * Sets the delegate.
     */
    public final synchronized void setDelegate(AdDelegate delegate) {
        this.delegate = delegate;
    }

}
