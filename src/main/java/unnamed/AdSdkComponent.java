package unnamed;

/**
 * Supplies the ad SDK's handlers, streams and signal provider.
 */
public abstract class AdSdkComponent {
    /**
     * Builds the handler for a single request; sessions get theirs from createSessionHandler.
     */
    public abstract RequestHandler createRequestHandler(Request request, AppModule appModule);

    public abstract ResponseStream<Event> getResponseStream();

    public abstract EventStream<Event> getEventStream();

    public abstract SessionHandler createSessionHandler(Request request, Session session);

    public abstract SignalProvider getSignalProvider();
}
