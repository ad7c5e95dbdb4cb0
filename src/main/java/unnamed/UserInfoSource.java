/*
 * Supplies the id, type and string options that reporters copy into a UserInfo.
 */
package unnamed;

import java.util.Map;

public interface UserInfoSource {
    String getId();
    String getType();
    Map<String, String> getOptions();
}
