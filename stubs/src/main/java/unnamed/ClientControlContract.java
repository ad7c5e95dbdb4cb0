package unnamed;

/**
 * Stand-in for the play-services client library's games client control API that ClientControlApi
 * implements: only the members the unnamed/ files call.
 */
public interface ClientControlContract {
    void setControl(ApiClient apiClient);

    void setControl(ApiClient apiClient, int clientControl);
}
