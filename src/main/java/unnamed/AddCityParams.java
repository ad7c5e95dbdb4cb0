/*
 * Event parameter map for the add-city report, holding one entry, "city", set to the trimmed name.
 */
package unnamed;

import java.util.HashMap;

class AddCityParams extends HashMap<String, String> {
    final AddCityClickListener outer;
    final String city;

    AddCityParams(AddCityClickListener this$1, String city) {
        this.outer = this$1;
        this.city = city;
        put("city", city);
    }
}
