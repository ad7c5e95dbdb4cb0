/*
 * Event parameter map for the bookmarks toggle, holding the new state under the key state as
 * StateStrings.toOnOff converts it.
 */
package ru.yandex.yandexmapt.widgets;

import java.util.HashMap;

import unnamed.StateStrings;

class LayersActivity$8$2 extends HashMap<String, String> {

    final LayersActivity$8 owner;
    final boolean checked;
    

    LayersActivity$8$2(LayersActivity$8 p_owner, boolean c) {
        super();
        this.owner = p_owner;
        this.checked = c;
        
        this.put("state",StateStrings.toOnOff(checked));
    }
}
