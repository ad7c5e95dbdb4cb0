/*
 * Request subclass that fixes the HTTP method to PUT and passes everything else unchanged to
 * BaseRequest2.
 */
package unnamed;

/**
 * PUT request
 */
public class PutRequest extends BaseRequest2 {

	public PutRequest(ClientContext client, String tag, String destinationURL,
			RequestBodyProvider requestBody) {
		super(client, tag, destinationURL, requestBody, HttpMethod.PUT);
	}

}
