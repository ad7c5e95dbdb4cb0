/*
 * Resolves resource ids by type and name at run time and caches each answer in a process-wide
 * instance. initialize must run first, as RecognizerActivity.onCreate does. Until then,
 * getInstance logs an error and returns null, and a later initialize replaces the instance along
 * with its cache.
 */
package ru.yandex.speechkit.gui;

import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

class ResourceRegistery {
    static final String TAG = "ResourceRegistery";

    private static ResourceRegistery theInstance;

    static void initialize(Resources resources, String pkgName) {
        theInstance = new ResourceRegistery(resources, pkgName);
    }
    static ResourceRegistery getInstance() {
       if (theInstance == null) {
           Log.e(TAG, "ResourceRegistery has not been initialized.");
       }
        return theInstance;
    }

    private Resources resources;
    private String pkgName;
    private Map<String, Integer> resourceMap;

    private ResourceRegistery(Resources resources, String pkgName) {
        this.resources = resources;
        this.pkgName = pkgName;
        resourceMap = new HashMap<String, Integer>();
    }

    // Looks up a resource id by type and name, caching the result
    int __(String type, String name) {
        // Misses are cached too, so a name that getIdentifier resolves to 0 is not looked up
        // again.
        String key = type + "." + name;
        if (resourceMap.containsKey(key)) {
            return resourceMap.get(key);
        } else {
            int id = resources.getIdentifier(name, type, pkgName);
            resourceMap.put(key, id);
            return id;
        }
    }

    int getResourceId(String type, String name) {
        return __(type, name);
    }
}
