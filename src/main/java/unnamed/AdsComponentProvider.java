/*
 * Assembles the object graph for one ad from a parent component and two modules. The constructor
 * collects listener entries for each event kind (click, impression, ad event, lifecycle, overlay,
 * metadata, load, app event, video, reward, closed, show, loaded, failure, display, completion),
 * merges them with parent-supplied ones, and wraps each merged set in an emitter provider. The
 * overridden methods read those providers, handing out single emitters or building request,
 * response, view-holder and state-source bundles, with buildSignals building a loaded-event
 * emitter on demand. pendingQueryIds and eventBus are created with the object and shared by
 * several listeners, and the reloader delegate is bound once inside the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONObject;

// Provides components for ad loading and management

public final class AdsComponentProvider extends AdComponent {
    /**
     * Parent component: the source of the static AdsParentComponent provide and get lookups used
     * throughout, and of appComponent for app-wide executors, clock, settings and info providers.
     */
    public final AdsParentComponent componentFactory;
    /**
     * Shared by trackerClickListenerProvider, trackerLoadedListenerProvider and
     * bridgeAppEventListenerProvider, so those three entries work against one QueryIdStore per
     * component instance.
     */
    public final QueryIdStore pendingQueryIds = new QueryIdStore();
    /**
     * Its only consumer in this class is forwardedClickListenerProvider, which pairs it with the
     * host event forwarder.
     */
    public final EventDispatcher eventBus = new EventDispatcher();
    /**
     * The adsRequestDelegate module: createAdView reads layout info, ad view, ad host and
     * rendering options from it, buildSignals asks it to create the loaded emitter, and many
     * constructor factories take it for per-ad host state.
     */
    public final AdComponentModule adsParams;
    /**
     * The interstitialManager argument. Request parameters, ad configuration, request id and ad
     * format info are read from it directly in createAdView and buildSignals, and indirectly
     * through the four factories built on it.
     */
    public final SessionInfoModule sessionQueryIdGenerator;
    /**
     * Created here rather than supplied; its only use is as an input to queryInfoProvider.
     */
    public final QueryIdGenerator queryIdGenerator;
    /**
     * Created here; its only use is as an input to loaderStateProvider, which queryInfoProvider
     * and loadCoordinatorProvider both read.
     */
    public final AdLoaderModule adLoader;
    /**
     * Not wrapped in Memoizer.memoize, unlike most providers here. It is the ad configuration
     * input for more than a dozen factories in the constructor, from the tracker to the loader
     * state.
     */
    public final ValueProvider<AdConfiguration> adConfigurationProvider;
    /**
     * Raw ValueProvider holding the memoized AdTrackerFactory; only the tracker click and tracker
     * loaded entry factories read it.
     */
    public final ValueProvider trackerProvider;
    public final ValueProvider<KeyedEntry<ClickListener>> trackerClickListenerProvider;
    public final ValueProvider<ViewabilityConfig> viewabilityConfigProvider;
    public final ValueProvider<JSONObject> adJsonProvider;
    public final ValueProvider<ActiveViewInfo> activeViewInfoProvider;
    public final ValueProvider<ActiveViewRenderer> activeViewRendererProvider;
    public final ValueProvider<ActiveViewMonitor> activeViewMonitorProvider;
    public final ValueProvider<ActiveViewListener> activeViewListenerProvider;
    public final ValueProvider<Set<KeyedEntry<ClickListener>>> activeViewClickListenersProvider;
    public final ValueProvider<AdHost> adHostProvider;
    public final ValueProvider<HostEventForwarder> hostEventForwarderProvider;
    public final ValueProvider<KeyedEntry<ClickListener>> forwardedClickListenerProvider;
    public final ValueProvider<Set<KeyedEntry<ClickListener>>> clickListenersProvider;
    /**
     * Built over clickListenersProvider. getOverlayManager returns it, and createAdView and
     * listenerBundleProvider both put it in the click emitter slot of a ListenerBundle.
     */
    public final ValueProvider<ClickEmitter> clickEmitterProvider;
    /**
     * A single memoized recorder shared by the recorder entries for impression, ad event,
     * lifecycle, overlay, load, app event and closed events, and by both ListenerBundle paths.
     */
    public final ValueProvider<AdEventRecorder> eventRecorderProvider;
    public final ValueProvider<KeyedEntry<ImpressionListener>> recorderImpressionListenerProvider;
    public final ValueProvider<RequestParameters> requestParametersProvider;
    public final ValueProvider<AdFormatInfo> adFormatInfoProvider;
    public final ValueProvider<AdReporter> adReporterProvider;
    public final ValueProvider<View> adViewProvider;
    /**
     * One memoized observer wrapped into entries for five listener kinds: impression, ad event,
     * lifecycle, closed and loaded. buildSignals adds one more loaded entry for it.
     */
    public final ValueProvider<ActiveViewObserver> activeViewObserverProvider;
    public final ValueProvider<KeyedEntry<ImpressionListener>> observerImpressionListenerProvider;
    public final ValueProvider<Set<KeyedEntry<ImpressionListener>>> impressionListenersProvider;
    public final ValueProvider<ImpressionEmitter> impressionEmitterProvider;
    public final ValueProvider<AttributionReporter> attributionReporterProvider;
    public final ValueProvider<ImpressionReporter> impressionReporterProvider;
    public final ValueProvider<KeyedEntry<AdEventListener>> reporterAdEventListenerProvider;
    public final ValueProvider<KeyedEntry<AdEventListener>> recorderAdEventListenerProvider;
    public final ValueProvider<KeyedEntry<AdEventListener>> observerAdEventListenerProvider;
    public final ValueProvider<Set<KeyedEntry<AdEventListener>>> adEventListenersProvider;
    public final ValueProvider<AdEventEmitter> adEventEmitterProvider;
    public final ValueProvider<ExpansionController> expansionControllerProvider;
    public final ValueProvider<KeyedEntry<LifecycleListener>> expansionLifecycleListenerProvider;
    public final ValueProvider<KeyedEntry<LifecycleListener>> reporterLifecycleListenerProvider;
    public final ValueProvider<KeyedEntry<LifecycleListener>> recorderLifecycleListenerProvider;
    public final ValueProvider<KeyedEntry<OverlayListener>> recorderOverlayListenerProvider;
    public final ValueProvider<Set<KeyedEntry<OverlayListener>>> overlayListenersProvider;
    public final ValueProvider<OverlayEmitter> overlayEmitterProvider;
    public final ValueProvider<KeyedEntry<LifecycleListener>> overlayLifecycleListenerProvider;
    public final ValueProvider<KeyedEntry<LifecycleListener>> observerLifecycleListenerProvider;
    public final ValueProvider<Set<KeyedEntry<LifecycleListener>>> activeViewLifecycleListenersProvider;
    public final ValueProvider<Set<KeyedEntry<LifecycleListener>>> lifecycleListenersProvider;
    public final ValueProvider<LifecycleEmitter> lifecycleEmitterProvider;
    public final ValueProvider<MetadataListener> metadataListenerProvider;
    public final ValueProvider<KeyedEntry<MetadataListener>> metadataListenerEntryProvider;
    public final ValueProvider<Set<KeyedEntry<MetadataListener>>> metadataListenersProvider;
    public final ValueProvider<MetadataEmitter> metadataEmitterProvider;
    public final ValueProvider<KeyedEntry<LoadListener>> recorderLoadListenerProvider;
    public final ValueProvider<KeyedEntry<LoadListener>> overlayLoadListenerProvider;
    public final ValueProvider<Set<KeyedEntry<LoadListener>>> loadListenersProvider;
    public final ValueProvider<LoadEmitter> loadEmitterProvider;
    /**
     * Built from the lifecycle and load emitters, then fed back as loaded and display listeners
     * through monitorLoadedListenersProvider, monitorDisplayListenersProvider and buildSignals.
     */
    public final ValueProvider<LoadStateMonitor> loadStateMonitorProvider;
    public final ValueProvider<KeyedEntry<LoadedListener>> trackerLoadedListenerProvider;
    public final ValueProvider<AppEventBridge> appEventBridgeProvider;
    public final ValueProvider<KeyedEntry<AppEventListener>> bridgeAppEventListenerProvider;
    public final ValueProvider<KeyedEntry<AppEventListener>> recorderAppEventListenerProvider;
    public final ValueProvider<Set<KeyedEntry<AppEventListener>>> appEventListenersProvider;
    public final ValueProvider<AppEventEmitter> appEventEmitterProvider;
    public final ValueProvider<Set<KeyedEntry<VideoControl.Callbacks>>> videoListenersProvider;
    public final ValueProvider<VideoEmitter> videoEmitterProvider;
    public final ValueProvider<KeyedEntry<RewardListener>> reporterRewardListenerProvider;
    public final ValueProvider<Set<KeyedEntry<RewardListener>>> rewardListenersProvider;
    public final ValueProvider<RewardEmitter> rewardEmitterProvider;
    public final ValueProvider<KeyedEntry<ClosedListener>> recorderClosedListenerProvider;
    public final ValueProvider<KeyedEntry<ClosedListener>> observerClosedListenerProvider;
    public final ValueProvider<Set<KeyedEntry<ClosedListener>>> closedListenersProvider;
    /**
     * Not memoized; its only consumer is ShowEmitterFactory, which combines it with the show set.
     */
    public final ValueProvider<ClosedEmitter> closedEmitterProvider;
    public final ValueProvider<KeyedEntry<ShowListener>> reporterShowListenerProvider;
    public final ValueProvider<Set<KeyedEntry<ShowListener>>> showListenersProvider;
    public final ValueProvider<ShowEmitter> showEmitterProvider;
    public final ValueProvider<Set<KeyedEntry<LoadedListener>>> monitorLoadedListenersProvider;
    public final ValueProvider<KeyedEntry<LoadedListener>> expansionLoadedListenerProvider;
    public final ValueProvider<KeyedEntry<LoadedListener>> contextLoadedListenerProvider;
    public final ValueProvider<KeyedEntry<LoadedListener>> observerLoadedListenerProvider;
    public final ValueProvider<Set<KeyedEntry<LoadedListener>>> loadedListenersProvider;
    /**
     * Not memoized; it feeds listenerBundleProvider. The three create methods get their loaded
     * emitter from buildSignals instead.
     */
    public final ValueProvider<LoadedEmitter> loadedEmitterProvider;
    public final ValueProvider<String> requestIdProvider;
    public final ValueProvider<RequestContext> requestContextProvider;
    public final ValueProvider<Set<KeyedEntry<FailureListener>>> failureListenersProvider;
    public final ValueProvider<FailureEmitter> failureEmitterProvider;
    public final ValueProvider<ListenerBundle> listenerBundleProvider;
    public final ValueProvider<LayoutInfo> layoutInfoProvider;
    public final ValueProvider<RenderingOptions> renderingOptionsProvider;
    /**
     * Bound to AdReloaderFactory through DelegatingProvider.setDelegate once adViewHolderProvider
     * exists. Both viewHolderSourceProvider and createAdView receive it as a provider rather than
     * as a resolved reloader.
     */
    public final ValueProvider<AdReloader> adReloaderProvider;
    /**
     * Raw provider for the unscoped AdViewHolderFactory; adViewHolderProvider wraps it with
     * ScopedAdViewHolderFactory and adsRequestDelegate.
     */
    public final ValueProvider viewHolderSourceProvider;
    public final ValueProvider<AdViewHolder> adViewHolderProvider;
    public final ValueProvider<Set<KeyedEntry<DisplayListener>>> monitorDisplayListenersProvider;
    public final ValueProvider<VisibilityChecker> visibilityCheckerProvider;
    public final ValueProvider<VisibilityMonitor> visibilityMonitorProvider;
    public final ValueProvider<KeyedEntry<DisplayListener>> visibilityDisplayListenerProvider;
    public final ValueProvider<Set<KeyedEntry<DisplayListener>>> activeViewDisplayListenersProvider;
    public final ValueProvider<Set<KeyedEntry<DisplayListener>>> displayListenersProvider;
    public final ValueProvider<DisplayEmitter> displayEmitterProvider;
    public final ValueProvider<LoaderState> loaderStateProvider;
    public final ValueProvider<QueryInfoHolder> queryInfoProvider;
    public final ValueProvider<KeyedEntry<CompletionListener>> completionListenerProvider;
    public final ValueProvider<Set<KeyedEntry<CompletionListener>>> completionListenersProvider;
    public final ValueProvider<CompletionEmitter> completionEmitterProvider;
    /**
     * Memoized coordinator returned by getVersionInfo. Its factory takes sixteen inputs, spanning
     * the emitters, the active view listener, query info, loader state and app-wide services.
     */
    public final ValueProvider<LoadCoordinator> loadCoordinatorProvider;

    /**
     * Hands out the memoized click emitter built over the merged click set.
     */
    @Override
    public final ClickEmitter getOverlayManager() {
        return this.clickEmitterProvider.get();
    }

    /**
     * Hands out the lifecycle emitter. createAdRequest, createAdResponse and getStateSource read
     * the same provider.
     */
    @Override
    public final LifecycleEmitter getAdInfo() {
        return this.lifecycleEmitterProvider.get();
    }

    /**
     * Gathers nine values into AdRequestComponents: seven emitters read from providers, a loaded
     * emitter that buildSignals builds fresh on this call, and the placement, cast from the parent
     * component's provider.
     */
    @Override
    public final AdRequestComponents createAdRequest() {
        return new AdRequestComponents(
            this.adEventEmitterProvider.get(),
            this.lifecycleEmitterProvider.get(),
            this.impressionEmitterProvider.get(),
            buildSignals(),
            (AdPlacement) AdsParentComponent.providePlacement(this.componentFactory).get(),
            this.appEventEmitterProvider.get(),
            this.videoEmitterProvider.get(),
            this.rewardEmitterProvider.get(),
            this.showEmitterProvider.get());
    }

    /**
     * Takes the same nine values in the same order as createAdRequest and differs only in the
     * result type. buildSignals runs again here, so the response gets its own loaded-listener set.
     */
    @Override
    public final AdResponseComponents createAdResponse() {
        return new AdResponseComponents(
            this.adEventEmitterProvider.get(),
            this.lifecycleEmitterProvider.get(),
            this.impressionEmitterProvider.get(),
            buildSignals(),
            (AdPlacement) AdsParentComponent.providePlacement(this.componentFactory).get(),
            this.appEventEmitterProvider.get(),
            this.videoEmitterProvider.get(),
            this.rewardEmitterProvider.get(),
            this.showEmitterProvider.get());
    }

    /**
     * Builds a view holder directly rather than through adViewHolderProvider. It assembles a
     * ListenerBundle and RequestContext inline, reads layout, view, host, rendering options and
     * creative config from adsParams and the parent, then passes them with the metadata emitter, a
     * lazy reloader and the app executor to AdViewHolderFactory.create.
     */
    @Override
    public final AdViewHolder createAdView() {
        // Values from the modules pass through NullChecks.requireProvided before use. requestId,
        // adFormatInfo and adHost below are passed on without that call.
        RequestParameters adContext = this.sessionQueryIdGenerator.getRequestParameters();
        NullChecks.requireProvided(adContext);
        // This configuration fills the bundle's second slot. It is read again below for
        // RequestContext, so the bundle and the request context each come from a separate
        // getAdConfiguration call.
        AdConfiguration executor = this.sessionQueryIdGenerator.getAdConfiguration();
        NullChecks.requireProvided(executor);
        ClickEmitter clickEmitter = this.clickEmitterProvider.get();
        // buildSignals assembles a new loaded-listener set here, where listenerBundleProvider uses
        // loadedEmitterProvider.
        LoadedEmitter loadedEmitter = buildSignals();
        FormatSettings formatSettings = AdsParentComponent.getFormatModule(this.componentFactory).getFormatSettings();
        AdConfiguration requestConfiguration = this.sessionQueryIdGenerator.getAdConfiguration();
        NullChecks.requireProvided(requestConfiguration);
        String requestId = this.sessionQueryIdGenerator.getRequestId();
        ConfigSnapshot configSnapshot = (ConfigSnapshot) AdsParentComponent.provideConfigSnapshot(this.componentFactory).get();
        AdFormatInfo adFormatInfo = this.sessionQueryIdGenerator.getAdFormatInfo();
        // Built from the same four inputs, in the same order, that requestContextProvider uses:
        // configuration, request id, config snapshot and format info.
        RequestContext requestContext = new RequestContext(requestConfiguration, requestId, configSnapshot, adFormatInfo);
        AdEventRecorder eventRecorder = this.eventRecorderProvider.get();
        // Expected size 2 matches the one addAll and one add that follow: the format module's
        // failure listeners plus the parent's single failure listener.
        SetBuilder failureListeners = SetBuilders.withExpectedSize(2);
        failureListeners.addAll(ListenerSets.fromFormatModule(AdsParentComponent.getFormatModule(this.componentFactory)));
        failureListeners.add(AdsParentComponent.getFailureListener(this.componentFactory));
        FailureEmitter failureEmitter = FailureEmitterFactory.create(failureListeners.build());
        // The argument order mirrors ListenerBundleFactory: request parameters, configuration,
        // click emitter, loaded emitter, format settings, request context, event recorder, then
        // failure emitter.
        ListenerBundle listenerBundle = new ListenerBundle(
            adContext,
            executor,
            clickEmitter,
            loadedEmitter,
            formatSettings,
            requestContext,
            eventRecorder,
            failureEmitter);
        Context context = (Context) AdsParentComponent.provideContext(this.componentFactory).get();
        LayoutInfo layoutInfo = this.adsParams.getLayoutInfo();
        NullChecks.requireProvided(layoutInfo);
        View adView = this.adsParams.getAdView();
        NullChecks.requireProvided(adView);
        AdHost adHost = this.adsParams.getAdHost();
        RenderingOptions renderingOptions = this.adsParams.getRenderingOptions();
        NullChecks.requireProvided(renderingOptions);
        // Uses the parent's current creative config lookup, whereas viewHolderSourceProvider in
        // the constructor is given provideCreativeConfig.
        CreativeConfig creativeConfig = AdsParentComponent.provideCurrentCreativeConfig(this.componentFactory).get();
        NullChecks.requireProvided(creativeConfig);

        // The reloader goes in wrapped by Memoizer.lazy, as a provider rather than a value,
        // matching how viewHolderSourceProvider receives adReloaderProvider.
        return AdViewHolderFactory.create(
            listenerBundle,
            context,
            layoutInfo,
            adView,
            adHost,
            renderingOptions,
            creativeConfig,
            this.metadataEmitterProvider.get(),
            Memoizer.lazy(this.adReloaderProvider),
            (Executor) AppComponent.provideExecutor(this.componentFactory.appComponent).get());
    }

    /**
     * Returns the coordinator from loadCoordinatorProvider, whose inputs include the ad event,
     * impression, app event, display and completion emitters.
     */
    @Override
    public final LoadCoordinator getVersionInfo() {
        return this.loadCoordinatorProvider.get();
    }

    /**
     * Returns the display emitter, which is built from the parent context,
     * displayListenersProvider and the ad configuration.
     */
    @Override
    public final DisplayEmitter getSignalsProvider() {
        return this.displayEmitterProvider.get();
    }

    /**
     * Combines five values into an AdStateSource: the ad event, lifecycle, metadata and display
     * emitters plus the active view listener. Each is fetched from its provider when this method
     * runs.
     */
    @Override
    public final AdStateSource getStateSource() {
        return AdStateSources.create(
            this.adEventEmitterProvider.get(),
            this.lifecycleEmitterProvider.get(),
            this.metadataEmitterProvider.get(),
            this.displayEmitterProvider.get(),
            this.activeViewListenerProvider.get());
    }

    /**
     * Builds the loaded-event emitter by calling get() on each listener source now, collecting the
     * entries in a SetBuilder and handing the finished set to adsParams.createLoadedEmitter. Its
     * sources differ from loadedListenersProvider's: it uses the parent module's and the format
     * module's collections, an empty set, and a platform listener built here, and it pairs the
     * observer with ListenerExecutors.IMMEDIATE.
     */
    public final LoadedEmitter buildSignals() {
        AdComponentModule c74Builder = this.adsParams;
        // 12 equals the calls below: eight single add calls and four addAll calls (the parent
        // module's listeners, the format module's listeners, the empty set and the load-monitor
        // listeners).
        SetBuilder loadedListeners = SetBuilders.withExpectedSize(12);
        loadedListeners.add((KeyedEntry) AdsParentComponent.provideFirstLoadedListener(this.componentFactory).get());
        loadedListeners.add((KeyedEntry) AdsParentComponent.provideSecondLoadedListener(this.componentFactory).get());
        loadedListeners.add((KeyedEntry) AdsParentComponent.provideThirdLoadedListener(this.componentFactory).get());
        loadedListeners.addAll(AdsParentComponent.getModuleLoadedListeners(this.componentFactory));
        loadedListeners.addAll(AdsParentComponent.getFormatModule(this.componentFactory).getLoadedListeners());
        // Adds nothing: Collections.emptySet() is empty, so this step only passes the set through
        // the null check and addAll.
        Set emptyListeners = Collections.emptySet();
        NullChecks.requireProvided(emptyListeners);
        loadedListeners.addAll(emptyListeners);
        loadedListeners.add((KeyedEntry) AdsParentComponent.provideAdditionalLoadedListener(this.componentFactory).get());
        // The module helper turns the load-state monitor into loaded entries. The constructor's
        // monitorLoadedListenersProvider is also built from this monitor provider, together with
        // adsRequestDelegate.
        Set<KeyedEntry<LoadedListener>> monitorListeners =
            AdComponentModule.createLoadMonitorListeners(this.loadStateMonitorProvider.get());
        NullChecks.requireProvided(monitorListeners);
        loadedListeners.addAll(monitorListeners);
        loadedListeners.add(AdComponentModule.createExpansionListener(this.expansionControllerProvider.get()));
        Context context = (Context) AdsParentComponent.provideContext(this.componentFactory).get();
        PlatformInfo platformInfo = AppComponent.getPlatformModule(this.componentFactory.appComponent).getPlatformInfo();
        NullChecks.requireProvided(platformInfo);
        AdConfiguration adConfiguration = this.sessionQueryIdGenerator.getAdConfiguration();
        NullChecks.requireProvided(adConfiguration);
        // Built fresh on each call from the parent context, the app platform info, the session's
        // ad configuration and the parent's ad unit configs.
        loadedListeners.add(
            AdComponentModule.createPlatformListener(
                context,
                platformInfo,
                adConfiguration,
                AdUnitConfigs.from(AdsParentComponent.getAdUnitModule(this.componentFactory))));
        // The tracker's loaded entry, which shares pendingQueryIds with the tracker click entry.
        loadedListeners.add((KeyedEntry<LoadedListener>) this.trackerLoadedListenerProvider.get());
        // The observer is wrapped here with ListenerExecutors.IMMEDIATE as its executor, whereas
        // observerLoadedListenerProvider pairs it with the ListenerExecutorFactory instance.
        ActiveViewObserver observer = this.activeViewObserverProvider.get();
        ListenerExecutor listenerExecutor = ListenerExecutors.IMMEDIATE;
        NullChecks.requireProvided(listenerExecutor);
        loadedListeners.add(new KeyedEntry<>(observer, listenerExecutor));
        // c74Builder is adsParams, read into a local at the top of the method.
        return c74Builder.createLoadedEmitter(loadedListeners.build());
    }

    /**
     * Assigns providers in dependency order, with each factory taking only providers assigned
     * above it; adReloaderProvider is the one case that needs its value before that value can
     * exist. For each event kind the pattern is the same: build the local listener entry
     * providers, merge them with parent-supplied ones in a SetProviderBuilder, then wrap the
     * merged set in an emitter factory, usually memoized.
     */
    public AdsComponentProvider(
            AdsParentComponent componentFactory,
            SessionInfoModule interstitialManager,
            AdComponentModule adsRequestDelegate,
            AdRequestModule appContext) {
        this.componentFactory = componentFactory;
        this.adsParams = adsRequestDelegate;
        this.sessionQueryIdGenerator = interstitialManager;
        // Both are created per instance here, not taken from the parent, and each feeds a single
        // downstream factory.
        this.queryIdGenerator = new QueryIdGenerator();
        this.adLoader = new AdLoaderModule();
        this.adConfigurationProvider = new AdConfigurationFactory(interstitialManager);
        // The tracker gets the parent context, this ad's configuration and the app tracker
        // settings; its memoized provider is shared by the click and loaded tracker entries.
        this.trackerProvider = Memoizer.memoize(
            new AdTrackerFactory(
                AdsParentComponent.provideContext(this.componentFactory),
                this.adConfigurationProvider,
                AppComponent.provideTrackerSettings(this.componentFactory.appComponent)));
        this.trackerClickListenerProvider = Memoizer.memoize(
            new TrackerClickListenerFactory(this.pendingQueryIds, this.trackerProvider));
        this.viewabilityConfigProvider = Memoizer.memoize(
            new ViewabilityConfigFactory(AppComponent.provideViewabilitySource(this.componentFactory.appComponent)));
        this.adJsonProvider = Memoizer.memoize(new AdJsonFactory(this.adConfigurationProvider));
        this.activeViewInfoProvider = Memoizer.memoize(
            new ActiveViewInfoFactory(
                this.adConfigurationProvider,
                AppComponent.provideClock(this.componentFactory.appComponent),
                this.adJsonProvider,
                ActiveViewDefaultsFactory.getInstance()));
        this.activeViewRendererProvider = Memoizer.memoize(
            new ActiveViewRendererFactory(
                AdsParentComponent.provideHostContext(this.componentFactory),
                this.activeViewInfoProvider));
        // Uses the BackgroundExecutorFactory singleton, cast to a raw ValueProvider in the same
        // way as the ListenerExecutorFactory singletons below.
        this.activeViewMonitorProvider = Memoizer.memoize(
            new ActiveViewMonitorFactory(
                this.activeViewInfoProvider,
                this.viewabilityConfigProvider,
                (ValueProvider) BackgroundExecutorFactory.getInstance()));
        // Central active view listener. The click, lifecycle and display sets all take a
        // collection derived from it, and getStateSource and loadCoordinatorProvider read it
        // directly.
        this.activeViewListenerProvider = Memoizer.memoize(
            new ActiveViewListenerFactory(
                this.viewabilityConfigProvider,
                this.activeViewRendererProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent),
                this.activeViewMonitorProvider,
                AppComponent.provideActiveViewRunner(this.componentFactory.appComponent)));
        // Turns the active view listener into a collection of click entries, using the ad JSON and
        // the ListenerExecutorFactory instance; the same recipe appears later for lifecycle and
        // display.
        this.activeViewClickListenersProvider = Memoizer.memoize(
            new ActiveViewClickListenersFactory(
                this.activeViewListenerProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.adJsonProvider));
        // Host, forwarder and forwarded-click entry are plain factories, not memoized. The
        // forwarded click entry combines eventBus with the host's event forwarder.
        this.adHostProvider = new AdHostFactory(adsRequestDelegate);
        this.hostEventForwarderProvider = new HostEventForwarderFactory(this.adHostProvider);
        this.forwardedClickListenerProvider = new ForwardedClickListenerFactory(this.eventBus, this.hostEventForwarderProvider);
        // builder(2, 3) matches the two addProvider and three addCollectionProvider calls below.
        // Every SetProviderBuilder in this constructor is sized this way: for example lifecycle is
        // (7, 3) and loaded is (8, 4).
        SetProviderBuilder clickListeners = SetProviderFactory.builder(2, 3);
        clickListeners.addCollectionProvider(AdsParentComponent.provideClickListeners(this.componentFactory));
        clickListeners.addCollectionProvider(AdsParentComponent.provideAdditionalClickListeners(this.componentFactory));
        clickListeners.addProvider(this.trackerClickListenerProvider);
        clickListeners.addCollectionProvider(this.activeViewClickListenersProvider);
        clickListeners.addProvider(this.forwardedClickListenerProvider);
        this.clickListenersProvider = clickListeners.build();
        this.clickEmitterProvider = Memoizer.memoize(new ClickEmitterFactory(this.clickListenersProvider));
        // The recorder takes no inputs from this component. The recorder entries below each pair
        // it with the app executor rather than the ListenerExecutorFactory instance.
        this.eventRecorderProvider = Memoizer.memoize(AdEventRecorderFactory.getInstance());
        this.recorderImpressionListenerProvider = Memoizer.memoize(
            new RecorderImpressionListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        // Plain factories over interstitialManager, read by the reporter, observer, attribution,
        // impression reporter and request context factories.
        this.requestParametersProvider = new RequestParametersFactory(interstitialManager);
        this.adFormatInfoProvider = new AdFormatInfoFactory(interstitialManager);
        this.adReporterProvider = Memoizer.memoize(
            new AdReporterFactory(
                AppComponent.provideSdkInfo(this.componentFactory.appComponent),
                AppComponent.provideBackgroundExecutor(this.componentFactory.appComponent),
                this.adConfigurationProvider,
                this.adFormatInfoProvider));
        this.adViewProvider = new AdViewFactory(adsRequestDelegate);
        // The observer takes twelve inputs: this ad's request parameters, configuration, reporter
        // and view, active view settings and config from the parent, and app-wide executors, ping
        // reporter and view settings.
        this.activeViewObserverProvider = Memoizer.memoize(
            new ActiveViewObserverFactory(
                AdsParentComponent.provideHostContext(this.componentFactory),
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                AppComponent.provideExecutor(this.componentFactory.appComponent),
                AppComponent.provideScheduledExecutor(this.componentFactory.appComponent),
                this.requestParametersProvider,
                this.adConfigurationProvider,
                AdsParentComponent.provideActiveViewSettings(this.componentFactory),
                this.adReporterProvider,
                this.adViewProvider,
                AppComponent.providePingReporter(this.componentFactory.appComponent),
                AdsParentComponent.provideActiveViewConfig(this.componentFactory),
                AppComponent.provideViewSettings(this.componentFactory.appComponent)));
        // The observer entries for impression, ad event, lifecycle, closed and loaded events are
        // plain factories over the one memoized observer provider, each paired with the
        // ListenerExecutorFactory instance.
        this.observerImpressionListenerProvider = new ObserverImpressionListenerFactory(
            this.activeViewObserverProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        SetProviderBuilder impressionListeners = SetProviderFactory.builder(3, 2);
        impressionListeners.addProvider(AdsParentComponent.provideImpressionListener(this.componentFactory));
        impressionListeners.addCollectionProvider(AdsParentComponent.provideImpressionListeners(this.componentFactory));
        impressionListeners.addCollectionProvider(AdsParentComponent.provideAdditionalImpressionListeners(this.componentFactory));
        impressionListeners.addProvider(this.recorderImpressionListenerProvider);
        impressionListeners.addProvider(this.observerImpressionListenerProvider);
        this.impressionListenersProvider = impressionListeners.build();
        this.impressionEmitterProvider = Memoizer.memoize(new ImpressionEmitterFactory(this.impressionListenersProvider));
        // The attribution reporter and the impression reporter are passed together into the
        // factory for each reporter entry: ad event, lifecycle, reward and show.
        this.attributionReporterProvider = Memoizer.memoize(
            new AttributionReporterFactory(
                AdsParentComponent.provideHostContext(this.componentFactory),
                AppComponent.provideAttributionConfig(this.componentFactory.appComponent),
                AppComponent.provideAppInfo(this.componentFactory.appComponent),
                this.requestParametersProvider,
                this.adConfigurationProvider,
                AppComponent.provideSdkInfo(this.componentFactory.appComponent)));
        this.impressionReporterProvider = Memoizer.memoize(
            new ImpressionReporterFactory(
                AdsParentComponent.provideHostContext(this.componentFactory),
                AppComponent.provideAttributionConfig(this.componentFactory.appComponent),
                this.requestParametersProvider,
                this.adConfigurationProvider,
                AppComponent.provideSdkInfo(this.componentFactory.appComponent),
                AppComponent.provideDeviceInfo(this.componentFactory.appComponent),
                AdsParentComponent.provideImpressionPingConfig(this.componentFactory)));
        this.reporterAdEventListenerProvider = Memoizer.memoize(
            new ReporterAdEventListenerFactory(
                this.attributionReporterProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.impressionReporterProvider));
        this.recorderAdEventListenerProvider = Memoizer.memoize(
            new RecorderAdEventListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        this.observerAdEventListenerProvider = new ObserverAdEventListenerFactory(
            this.activeViewObserverProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        // Seven ad event sources: the parent entry, the parent's additional entry, two parent
        // collections, then the reporter, recorder and observer entries, matching builder(5, 2).
        SetProviderBuilder adEventListeners = SetProviderFactory.builder(5, 2);
        adEventListeners.addProvider(AdsParentComponent.provideAdEventListener(this.componentFactory));
        adEventListeners.addProvider(AdsParentComponent.provideAdditionalAdEventListener(this.componentFactory));
        adEventListeners.addCollectionProvider(AdsParentComponent.provideAdEventListeners(this.componentFactory));
        adEventListeners.addCollectionProvider(AdsParentComponent.provideAdditionalAdEventListeners(this.componentFactory));
        adEventListeners.addProvider(this.reporterAdEventListenerProvider);
        adEventListeners.addProvider(this.recorderAdEventListenerProvider);
        adEventListeners.addProvider(this.observerAdEventListenerProvider);
        this.adEventListenersProvider = adEventListeners.build();
        this.adEventEmitterProvider = Memoizer.memoize(new AdEventEmitterFactory(this.adEventListenersProvider));
        // Depends on host context, ad host, configuration and clock. It becomes a lifecycle entry
        // and a loaded entry, both built with adsRequestDelegate, and buildSignals adds another
        // entry through the module helper.
        this.expansionControllerProvider = Memoizer.memoize(
            new ExpansionControllerFactory(
                AdsParentComponent.provideHostContext(this.componentFactory),
                this.adHostProvider,
                this.adConfigurationProvider,
                AppComponent.provideClock(this.componentFactory.appComponent)));
        this.expansionLifecycleListenerProvider = new ExpansionLifecycleListenerFactory(adsRequestDelegate, this.expansionControllerProvider);
        this.reporterLifecycleListenerProvider = Memoizer.memoize(
            new ReporterLifecycleListenerFactory(
                this.attributionReporterProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.impressionReporterProvider));
        this.recorderLifecycleListenerProvider = Memoizer.memoize(
            new RecorderLifecycleListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        this.recorderOverlayListenerProvider = Memoizer.memoize(
            new RecorderOverlayListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        SetProviderBuilder overlayListeners = SetProviderFactory.builder(1, 1);
        overlayListeners.addCollectionProvider(AdsParentComponent.provideOverlayListeners(this.componentFactory));
        overlayListeners.addProvider(this.recorderOverlayListenerProvider);
        this.overlayListenersProvider = overlayListeners.build();
        // The overlay emitter is itself wrapped below as a listener entry in both the lifecycle
        // and the load sets.
        this.overlayEmitterProvider = Memoizer.memoize(
            new OverlayEmitterFactory(this.overlayListenersProvider, this.adConfigurationProvider));
        this.overlayLifecycleListenerProvider = new OverlayLifecycleListenerFactory(
            this.overlayEmitterProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        this.observerLifecycleListenerProvider = new ObserverLifecycleListenerFactory(
            this.activeViewObserverProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        this.activeViewLifecycleListenersProvider = Memoizer.memoize(
            new ActiveViewLifecycleListenersFactory(
                this.activeViewListenerProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.adJsonProvider));
        // The lifecycle set has the most sources: seven single entries and three collections, the
        // last being the active view collection.
        SetProviderBuilder lifecycleListeners = SetProviderFactory.builder(7, 3);
        lifecycleListeners.addProvider(AdsParentComponent.provideLifecycleListener(this.componentFactory));
        lifecycleListeners.addProvider(AdsParentComponent.provideAdditionalLifecycleListener(this.componentFactory));
        lifecycleListeners.addCollectionProvider(AdsParentComponent.provideLifecycleListeners(this.componentFactory));
        lifecycleListeners.addCollectionProvider(AdsParentComponent.provideAdditionalLifecycleListeners(this.componentFactory));
        lifecycleListeners.addProvider(this.expansionLifecycleListenerProvider);
        lifecycleListeners.addProvider(this.reporterLifecycleListenerProvider);
        lifecycleListeners.addProvider(this.recorderLifecycleListenerProvider);
        lifecycleListeners.addProvider(this.overlayLifecycleListenerProvider);
        lifecycleListeners.addProvider(this.observerLifecycleListenerProvider);
        lifecycleListeners.addCollectionProvider(this.activeViewLifecycleListenersProvider);
        this.lifecycleListenersProvider = lifecycleListeners.build();
        this.lifecycleEmitterProvider = Memoizer.memoize(new LifecycleEmitterFactory(this.lifecycleListenersProvider));
        // The metadata listener uses the ad configuration and the background executor; its entry
        // pairs it with the ListenerExecutorFactory instance.
        this.metadataListenerProvider = Memoizer.memoize(
            new MetadataListenerFactory(
                this.adConfigurationProvider,
                AppComponent.provideBackgroundExecutor(this.componentFactory.appComponent)));
        this.metadataListenerEntryProvider = new MetadataListenerEntryFactory(
            this.metadataListenerProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        SetProviderBuilder metadataListeners = SetProviderFactory.builder(1, 1);
        metadataListeners.addCollectionProvider(AdsParentComponent.provideMetadataListeners(this.componentFactory));
        metadataListeners.addProvider(this.metadataListenerEntryProvider);
        this.metadataListenersProvider = metadataListeners.build();
        this.metadataEmitterProvider = Memoizer.memoize(new MetadataEmitterFactory(this.metadataListenersProvider));
        this.recorderLoadListenerProvider = Memoizer.memoize(
            new RecorderLoadListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        this.overlayLoadListenerProvider = new OverlayLoadListenerFactory(
            this.overlayEmitterProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        SetProviderBuilder loadListeners = SetProviderFactory.builder(2, 1);
        loadListeners.addCollectionProvider(AdsParentComponent.provideLoadListeners(this.componentFactory));
        loadListeners.addProvider(this.recorderLoadListenerProvider);
        loadListeners.addProvider(this.overlayLoadListenerProvider);
        this.loadListenersProvider = loadListeners.build();
        this.loadEmitterProvider = Memoizer.memoize(new LoadEmitterFactory(this.loadListenersProvider));
        // Takes lifecycleEmitterProvider and loadEmitterProvider as inputs. Its output then feeds
        // the loaded and display sets, so those two emitters sit upstream of both sets.
        this.loadStateMonitorProvider = Memoizer.memoize(
            new LoadStateMonitorFactory(
                this.adConfigurationProvider,
                this.lifecycleEmitterProvider,
                this.loadEmitterProvider));
        this.trackerLoadedListenerProvider = Memoizer.memoize(
            new TrackerLoadedListenerFactory(this.pendingQueryIds, this.trackerProvider));
        // The bridge is built over the impression emitter, then registered as an app event entry
        // together with pendingQueryIds.
        this.appEventBridgeProvider = Memoizer.memoize(new AppEventBridgeFactory(this.impressionEmitterProvider));
        this.bridgeAppEventListenerProvider = new BridgeAppEventListenerFactory(
            this.pendingQueryIds,
            this.appEventBridgeProvider);
        this.recorderAppEventListenerProvider = Memoizer.memoize(
            new RecorderAppEventListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        SetProviderBuilder appEventListeners = SetProviderFactory.builder(2, 1);
        appEventListeners.addCollectionProvider(AdsParentComponent.provideAppEventListeners(this.componentFactory));
        appEventListeners.addProvider(this.bridgeAppEventListenerProvider);
        appEventListeners.addProvider(this.recorderAppEventListenerProvider);
        this.appEventListenersProvider = appEventListeners.build();
        this.appEventEmitterProvider = Memoizer.memoize(new AppEventEmitterFactory(this.appEventListenersProvider));
        // The video set holds only the parent collection; no video entry is built in this class.
        SetProviderBuilder videoListeners = SetProviderFactory.builder(0, 1);
        videoListeners.addCollectionProvider(AdsParentComponent.provideVideoListeners(this.componentFactory));
        this.videoListenersProvider = videoListeners.build();
        this.videoEmitterProvider = Memoizer.memoize(new VideoEmitterFactory(this.videoListenersProvider));
        this.reporterRewardListenerProvider = Memoizer.memoize(
            new ReporterRewardListenerFactory(
                this.attributionReporterProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.impressionReporterProvider));
        // The reward set and the show set each contain only the reporter entry built here, so
        // builder(1, 0) reserves no collection slot.
        SetProviderBuilder rewardListeners = SetProviderFactory.builder(1, 0);
        rewardListeners.addProvider(this.reporterRewardListenerProvider);
        this.rewardListenersProvider = rewardListeners.build();
        this.rewardEmitterProvider = Memoizer.memoize(new RewardEmitterFactory(this.rewardListenersProvider));
        this.recorderClosedListenerProvider = Memoizer.memoize(
            new RecorderClosedListenerFactory(
                this.eventRecorderProvider,
                AppComponent.provideExecutor(this.componentFactory.appComponent)));
        this.observerClosedListenerProvider = new ObserverClosedListenerFactory(
            this.activeViewObserverProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        SetProviderBuilder closedListeners = SetProviderFactory.builder(2, 1);
        closedListeners.addCollectionProvider(AdsParentComponent.provideClosedListeners(this.componentFactory));
        closedListeners.addProvider(this.recorderClosedListenerProvider);
        closedListeners.addProvider(this.observerClosedListenerProvider);
        this.closedListenersProvider = closedListeners.build();
        // A plain factory, not memoized; ShowEmitterFactory combines it with the show set.
        this.closedEmitterProvider = new ClosedEmitterFactory(this.closedListenersProvider);
        this.reporterShowListenerProvider = Memoizer.memoize(
            new ReporterShowListenerFactory(
                this.attributionReporterProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.impressionReporterProvider));
        SetProviderBuilder showListeners = SetProviderFactory.builder(1, 0);
        showListeners.addProvider(this.reporterShowListenerProvider);
        this.showListenersProvider = showListeners.build();
        this.showEmitterProvider = Memoizer.memoize(
            new ShowEmitterFactory(
                this.closedEmitterProvider,
                this.showListenersProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance()));
        // Loaded sources built with adsRequestDelegate: the monitor collection, the expansion
        // entry and the context entry. The context entry also takes context, clock, configuration
        // and ad settings.
        this.monitorLoadedListenersProvider = new MonitorLoadedListenersFactory(adsRequestDelegate, this.loadStateMonitorProvider);
        this.expansionLoadedListenerProvider = new ExpansionLoadedListenerFactory(adsRequestDelegate, this.expansionControllerProvider);
        this.contextLoadedListenerProvider = new ContextLoadedListenerFactory(
            adsRequestDelegate,
            AdsParentComponent.provideContext(this.componentFactory),
            AppComponent.provideClock(this.componentFactory.appComponent),
            this.adConfigurationProvider,
            AdsParentComponent.provideAdSettings(this.componentFactory));
        this.observerLoadedListenerProvider = new ObserverLoadedListenerFactory(
            this.activeViewObserverProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        // Constructor-side loaded set: three parent entries, three parent collections, the
        // parent's additional entry, then the monitor, expansion, context, tracker and observer
        // sources. buildSignals assembles a different mix for the create methods.
        SetProviderBuilder loadedListeners = SetProviderFactory.builder(8, 4);
        loadedListeners.addProvider(AdsParentComponent.provideFirstLoadedListener(this.componentFactory));
        loadedListeners.addProvider(AdsParentComponent.provideSecondLoadedListener(this.componentFactory));
        loadedListeners.addProvider(AdsParentComponent.provideThirdLoadedListener(this.componentFactory));
        loadedListeners.addCollectionProvider(AdsParentComponent.provideFirstLoadedListeners(this.componentFactory));
        loadedListeners.addCollectionProvider(AdsParentComponent.provideSecondLoadedListeners(this.componentFactory));
        loadedListeners.addCollectionProvider(AdsParentComponent.provideThirdLoadedListeners(this.componentFactory));
        loadedListeners.addProvider(AdsParentComponent.provideAdditionalLoadedListener(this.componentFactory));
        loadedListeners.addCollectionProvider(this.monitorLoadedListenersProvider);
        loadedListeners.addProvider(this.expansionLoadedListenerProvider);
        loadedListeners.addProvider(this.contextLoadedListenerProvider);
        loadedListeners.addProvider(this.trackerLoadedListenerProvider);
        loadedListeners.addProvider(this.observerLoadedListenerProvider);
        this.loadedListenersProvider = loadedListeners.build();
        // A plain factory over adsRequestDelegate and the loaded set; its only consumer is
        // listenerBundleProvider.
        this.loadedEmitterProvider = new LoadedEmitterFactory(adsRequestDelegate, this.loadedListenersProvider);
        this.requestIdProvider = new RequestIdFactory(interstitialManager);
        this.requestContextProvider = new RequestContextFactory(
            this.adConfigurationProvider,
            this.requestIdProvider,
            AdsParentComponent.provideConfigSnapshot(this.componentFactory),
            this.adFormatInfoProvider);
        // The failure set merges the parent's failure collection with its single failure listener.
        SetProviderBuilder failureListeners = SetProviderFactory.builder(1, 1);
        failureListeners.addCollectionProvider(AdsParentComponent.provideFailureListeners(this.componentFactory));
        failureListeners.addProvider(AdsParentComponent.provideFailureListener(this.componentFactory));
        this.failureListenersProvider = failureListeners.build();
        this.failureEmitterProvider = new FailureEmitterFactory(this.failureListenersProvider);
        // Provider-side ListenerBundle. It uses loadedEmitterProvider and failureEmitterProvider
        // for the parts that createAdView builds inline.
        this.listenerBundleProvider = new ListenerBundleFactory(
            this.requestParametersProvider,
            this.adConfigurationProvider,
            this.clickEmitterProvider,
            this.loadedEmitterProvider,
            AdsParentComponent.provideFormatSettings(this.componentFactory),
            this.requestContextProvider,
            this.eventRecorderProvider,
            this.failureEmitterProvider);
        this.layoutInfoProvider = new LayoutInfoFactory(adsRequestDelegate);
        this.renderingOptionsProvider = new RenderingOptionsFactory(adsRequestDelegate);
        // Starts without a delegate. viewHolderSourceProvider takes it as input, while
        // AdReloaderFactory needs adViewHolderProvider, which is built on
        // viewHolderSourceProvider; setDelegate closes that loop once both exist.
        this.adReloaderProvider = new DelegatingProvider<>();
        this.viewHolderSourceProvider = new AdViewHolderFactory(
            this.listenerBundleProvider,
            AdsParentComponent.provideContext(this.componentFactory),
            this.layoutInfoProvider,
            this.adViewProvider,
            this.adHostProvider,
            this.renderingOptionsProvider,
            AdsParentComponent.provideCreativeConfig(this.componentFactory),
            this.metadataEmitterProvider,
            this.adReloaderProvider,
            AppComponent.provideExecutor(this.componentFactory.appComponent));
        // Wraps the unscoped holder source with adsRequestDelegate. This is the provider that
        // AdReloaderFactory receives.
        this.adViewHolderProvider = new ScopedAdViewHolderFactory(adsRequestDelegate, this.viewHolderSourceProvider);
        // The reloader needs the ad view holder, so it is bound only after the holder exists.
        DelegatingProvider.setDelegate(
            this.adReloaderProvider,
            new AdReloaderFactory(
                AdsParentComponent.provideContext(this.componentFactory),
                AdsParentComponent.provideReloadSettings(this.componentFactory),
                AdsParentComponent.provideAdSettings(this.componentFactory),
                this.adViewHolderProvider));
        // Visibility chain: a checker over adsRequestDelegate, host context and ad settings, a
        // memoized monitor over it, and a display entry pairing that monitor with the
        // ListenerExecutorFactory instance.
        this.monitorDisplayListenersProvider = new MonitorDisplayListenersFactory(adsRequestDelegate, this.loadStateMonitorProvider);
        this.visibilityCheckerProvider = new VisibilityCheckerFactory(
            adsRequestDelegate,
            AdsParentComponent.provideHostContext(this.componentFactory),
            AdsParentComponent.provideAdSettings(this.componentFactory));
        this.visibilityMonitorProvider = Memoizer.memoize(new VisibilityMonitorFactory(this.visibilityCheckerProvider));
        this.visibilityDisplayListenerProvider = new VisibilityDisplayListenerFactory(
            adsRequestDelegate,
            this.visibilityMonitorProvider,
            (ValueProvider) ListenerExecutorFactory.getInstance());
        this.activeViewDisplayListenersProvider = Memoizer.memoize(
            new ActiveViewDisplayListenersFactory(
                this.activeViewListenerProvider,
                (ValueProvider) ListenerExecutorFactory.getInstance(),
                this.adJsonProvider));
        // Display sources: the parent collection, the monitor collection, the visibility entry and
        // the active view collection, matching builder(1, 3).
        SetProviderBuilder displayListeners = SetProviderFactory.builder(1, 3);
        displayListeners.addCollectionProvider(AdsParentComponent.provideDisplayListeners(this.componentFactory));
        displayListeners.addCollectionProvider(this.monitorDisplayListenersProvider);
        displayListeners.addProvider(this.visibilityDisplayListenerProvider);
        displayListeners.addCollectionProvider(this.activeViewDisplayListenersProvider);
        this.displayListenersProvider = displayListeners.build();
        this.displayEmitterProvider = Memoizer.memoize(
            new DisplayEmitterFactory(
                AdsParentComponent.provideContext(this.componentFactory),
                this.displayListenersProvider,
                this.adConfigurationProvider));
        // Combines the locally created adLoader with context, clock, configuration and the app
        // loader settings; queryInfoProvider and loadCoordinatorProvider both read it.
        this.loaderStateProvider = Memoizer.memoize(
            new LoaderStateFactory(
                this.adLoader,
                AdsParentComponent.provideContext(this.componentFactory),
                AppComponent.provideClock(this.componentFactory.appComponent),
                this.adConfigurationProvider,
                AppComponent.provideLoaderSettings(this.componentFactory.appComponent)));
        this.queryInfoProvider = Memoizer.memoize(
            new QueryInfoHolderFactory(
                this.queryIdGenerator,
                AdsParentComponent.provideContext(this.componentFactory),
                this.loaderStateProvider));
        // A completion entry built from adsRequestDelegate and the parent's completion source,
        // merged next with the parent's completion collection.
        this.completionListenerProvider = new CompletionListenerFactory(
            adsRequestDelegate,
            AdsParentComponent.provideCompletionSource(this.componentFactory));
        SetProviderBuilder completionListeners = SetProviderFactory.builder(1, 1);
        completionListeners.addCollectionProvider(AdsParentComponent.provideCompletionListeners(this.componentFactory));
        completionListeners.addProvider(this.completionListenerProvider);
        this.completionListenersProvider = completionListeners.build();
        this.completionEmitterProvider = Memoizer.memoize(new CompletionEmitterFactory(this.completionListenersProvider));
        // Assigned last, after every provider it takes. Its sixteen inputs include the ad event,
        // impression, app event, display and completion emitters, the active view listener, query
        // info, loader state and app-wide executors and info.
        this.loadCoordinatorProvider = Memoizer.memoize(
            new LoadCoordinatorFactory(
                this.adEventEmitterProvider,
                this.impressionEmitterProvider,
                AdsParentComponent.provideRequestOptions(this.componentFactory),
                this.appEventEmitterProvider,
                AdsParentComponent.providePlacement(this.componentFactory),
                AppComponent.provideExecutor(this.componentFactory.appComponent),
                this.displayEmitterProvider,
                this.activeViewListenerProvider,
                this.queryInfoProvider,
                this.loaderStateProvider,
                AppComponent.providePingReporter(this.componentFactory.appComponent),
                this.completionEmitterProvider,
                AppComponent.provideSdkInfo(this.componentFactory.appComponent),
                AppComponent.provideBackgroundExecutor(this.componentFactory.appComponent),
                AppComponent.provideAppInfo(this.componentFactory.appComponent),
                AppComponent.provideDeviceInfo(this.componentFactory.appComponent)));
    }
}
