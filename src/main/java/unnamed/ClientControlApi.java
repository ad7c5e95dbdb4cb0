/*
 * Forwards control values to the client obtained from GamesClients.getClient; the one-argument
 * setControl uses the fixed value 31.
 */
package unnamed;

public final class ClientControlApi implements ClientControlContract {

    @Override
    public void setControl(ApiClient apiClient) {
        setControl(apiClient, 31);
    }

    @Override
    public void setControl(ApiClient apiClient, int clientControl) {
        GamesClients.getClient(apiClient).d(clientControl);
    }
}
