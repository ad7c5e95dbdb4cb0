package unnamed;

/**
 * Stand-in for the crash SDK's base web-service call (extended by PutRequest): the SDK's server
 * can't be had, so it makes no call.
 */
public abstract class BaseRequest2 {
    public BaseRequest2(ClientContext client, String tag, String url, RequestBodyProvider requests,
                        HttpMethod method) {
    }
}
