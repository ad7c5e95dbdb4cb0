/*
 * Bundle keys under which legacy results carry the device id, uuid, error code and error message.
 */
package unnamed;

@Deprecated
public class IdentifierKeys {

    public static final String DEVICE_ID_KEY = "device_id";

    public static final String UUID_KEY = "uuid";

    public static final String ERROR_CODE_KEY = "error_code";

    public static final String ERROR_MESSAGE_KEY = "error_message";

}
