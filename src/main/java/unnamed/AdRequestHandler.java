/*
 * Sends tracking pings for one ad request through a PingSender as the ad's lifecycle callbacks
 * arrive: loading start, impressions, clicks, custom events, errors and load completion. Each
 * callback has the UrlBuilder expand one of the AdConfig's URL lists for the AdRequestInfo and
 * hands the result to the sender. Runtime flags and switches decide whether tracking and click
 * pings go out at once or only after a future completes on the work executor. The started flag
 * lets loading begin once per handler, and the lock-guarded sent flag makes the first sendRequests
 * call differ from later ones.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.concurrent.GuardedBy;

public final class AdRequestHandler implements AdEventListener, AdLoadListener, ShutdownListener, AdClickListener, AdErrorListener {
    public final Context context;
    public final Executor dispatchExecutor;
    public final ScheduledExecutorService scheduler;
    public final Executor workExecutor;
    public final AdRequestInfo adRequest;
    public final AdConfig requestConfig;
    public final UrlBuilder requestBuilder;
    public final PingSender listener;
    public final SignalSource signalSource;
    /**
     * Held weakly so the handler does not keep the view alive; get() can return null, and that
     * null is passed on to the signal generator.
     */
    public final WeakReference<View> adView;
    /**
     * Set at the end of the first sendRequests call and touched only inside that synchronized
     * method.
     */
    @GuardedBy("this")
    public boolean sent;
    public final ClickSource clickSource;
    public final TimeoutSource timeoutSource;
    /**
     * Flipped once by startLoading's compare-and-set, so repeated calls start loading a single
     * time.
     */
    public final AtomicBoolean started = new AtomicBoolean();

    public AdRequestHandler(Context context, Executor workExecutor, Executor dispatchExecutor, ScheduledExecutorService scheduler, AdRequestInfo adRequest, AdConfig requestConfig, UrlBuilder requestBuilder, PingSender listener, View view, SignalSource signalSource, ClickSource clickSource, TimeoutSource timeoutSource, byte[] bytes) {
        this.context = context;
        this.workExecutor = workExecutor;
        this.dispatchExecutor = dispatchExecutor;
        this.scheduler = scheduler;
        this.adRequest = adRequest;
        this.requestConfig = requestConfig;
        this.requestBuilder = requestBuilder;
        this.listener = listener;
        this.signalSource = signalSource;
        this.adView = new WeakReference<>(view);
        this.clickSource = clickSource;
        this.timeoutSource = timeoutSource;
    }

    public static AdRequestInfo getAdRequest(AdRequestHandler handler) {
        return handler.adRequest;
    }

    public static AdConfig getRequestConfig(AdRequestHandler handler) {
        return handler.requestConfig;
    }

    public static UrlBuilder getRequestBuilder(AdRequestHandler handler) {
        return handler.requestBuilder;
    }

    public static Context getContext(AdRequestHandler handler) {
        return handler.context;
    }

    public static PingSender getListener(AdRequestHandler handler) {
        return handler.listener;
    }

    public final void fetchAndSend() {
        String signals;
        // Signals are collected only when the flag is on; otherwise null goes to the URL builder.
        if (((Boolean) FlagRegistry.getInstance().get(AdFlags.collectSignals)).booleanValue()) {
            signals = this.signalSource.getGenerator().generateSignals(this.context, (View) this.adView.get(), null);
        } else {
            signals = null;
        }
        // Precedence groups this as (flag and the response's pingImmediately) or deferral switch
        // off; either case sends the tracking URLs at once and returns, otherwise sending waits
        // for SignalsCallback.
        if (((Boolean) FlagRegistry.getInstance().get(AdFlags.immediatePings)).booleanValue() && this.adRequest.response.settings.pingImmediately || !AdSwitches.deferTrackingPings.get().booleanValue()) {
            this.listener.send(this.requestBuilder.buildWithSignals(this.adRequest, this.requestConfig, false, signals, null, this.requestConfig.trackingUrls));
            return;
        }
        // Waits for the signals with a timeout before sending the pings
        ChainedFuture future = (ChainedFuture) FutureUtils.withTimeout(ChainedFuture.from(FutureUtils.immediate(null)), (Long) FlagRegistry.getInstance().get(AdFlags.signalTimeoutMs), TimeUnit.MILLISECONDS, this.scheduler);
        // The callback keeps this handler and the signals already gathered, and runs on the work
        // executor once the timed future finishes.
        SignalsCallback callback = new SignalsCallback(this, signals);
        FutureUtils.addCallback(future, callback, this.workExecutor);
    }

    public final void retryLoad() {
        fetchAndSend();
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdCompleted() {
    }

    @Override
    public final void sendImpressionRequests() {
        this.listener.send(this.requestBuilder.build(this.adRequest, this.requestConfig, this.requestConfig.impressionUrls));
    }

    @Override
    public final void onRequestError(AdError error) {
        // Error pings go out only with the flag on; UrlBuilder.fillErrorMacros puts the error code
        // into the error URLs before they are built.
        if (((Boolean) FlagRegistry.getInstance().get(AdFlags.errorPings)).booleanValue()) {
            this.listener.send(this.requestBuilder.build(this.adRequest, this.requestConfig, UrlBuilder.fillErrorMacros(2, error.code, this.requestConfig.errorUrls)));
        }
    }

    @Override
    public final void onCustomEvent(CustomEventData data, String str, String str2) {
        this.listener.send(this.requestBuilder.buildForEvent(this.requestConfig, this.requestConfig.eventUrls, data));
    }

    @Override
    public final void onAdClicked() {
        // Same immediate-or-deferred test as fetchAndSend, but gated by the click switch instead.
        if (((Boolean) FlagRegistry.getInstance().get(AdFlags.immediatePings)).booleanValue() && this.adRequest.response.settings.pingImmediately || !AdSwitches.deferClickPings.get().booleanValue()) {
            List<String> list = this.requestBuilder.build(this.adRequest, this.requestConfig, this.requestConfig.clickUrls);
            AdRuntime.getInstance();
            // The send mode depends on whether DeviceUtils picks the secondary channel for this
            // context.
            this.listener.sendWithMode(list, DeviceUtils.useSecondaryChannel(this.context) ? 2 : 1);
            return;
        }
        // Deferred path: a failure from the click source is turned into a value by
        // ClickErrorHandler on the default executor, so ClickCallback runs on the work executor
        // with that value instead of an error.
        FutureUtils.addCallback(FutureUtils.catching(ChainedFuture.from(this.clickSource.fetch()), Throwable.class, ClickErrorHandler.INSTANCE, Defaults.executor), new ClickCallback(this), this.workExecutor);
    }

    @Override
    public final synchronized void sendRequests() {
        List<String> list;
        if (this.sent) {
            List arrayList = new ArrayList(this.requestConfig.trackingUrls);
            arrayList.addAll(this.requestConfig.loadUrls);
            list = this.requestBuilder.buildWithSignals(this.adRequest, this.requestConfig, true, null, null, arrayList);
        } else {
            this.listener.send(this.requestBuilder.build(this.adRequest, this.requestConfig, this.requestConfig.initialLoadUrls));
            list = this.requestBuilder.build(this.adRequest, this.requestConfig, this.requestConfig.loadUrls);
        }
        this.listener.send(list);
        this.sent = true;
    }

    @Override
    public final void sendPendingRequests() {
        this.listener.send(this.requestBuilder.build(this.adRequest, this.requestConfig, this.requestConfig.pendingUrls));
    }

    @Override
    public final void startLoading() {
        // Only the first caller wins the compare-and-set; later calls do nothing.
        if (this.started.compareAndSet(false, true)) {
            if (((Boolean) FlagRegistry.getInstance().get(AdFlags.startOnBackground)).booleanValue()) {
                // With the flag on, the work hops through the dispatch executor onto the work
                // executor rather than running fetchAndSend on the caller's thread.
                this.dispatchExecutor.execute(() -> this.workExecutor.execute(this::retryLoad));
            } else {
                fetchAndSend();
            }
        }
    }
}
