package unnamed;

/**
 * Stand-in for the play-services client library's API description: only the members the unnamed/
 * files call. It holds the builder of its client and the key the client is registered under.
 */
public final class ClientApi<O extends ApiOptions> {
    private final ClientBuilder<?, O> builder;
    private final ClientKey<?> key;

    public ClientApi(ClientBuilder<?, O> builder, ClientKey<?> key) {
        this.builder = builder;
        this.key = key;
    }
}
