/*
 * Base for requests that share a cancel flag with their host and hold a session; subclasses
 * implement performRequest and can poll isAborted to stop early.
 */
package unnamed;

public abstract class BaseRequest {
	
	protected PromoSession callback;

    protected CancelState host;
    public BaseRequest(CancelState host, PromoSession callback) {
        this.host = host;
        this.callback = callback;
    }

    public boolean isAborted() {
        return host.cancelled;
    }

    public abstract boolean performRequest();

}
