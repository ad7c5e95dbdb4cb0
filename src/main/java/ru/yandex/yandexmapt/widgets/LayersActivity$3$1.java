/*
 * One-entry event parameter map that holds the chosen map type under the key type, sent with the
 * map-type event.
 */
package ru.yandex.yandexmapt.widgets;

import java.util.HashMap;

class LayersActivity$3$1 extends HashMap<String, String> {

    final LayersActivity$3 owner;
    final String type;
    

    LayersActivity$3$1(LayersActivity$3 p_owner, String t) {
        super();
        this.owner = p_owner;
        this.type = t;
        
        this.put("type",type);
    }

}
