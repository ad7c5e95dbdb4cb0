/*
 * Describes one native module by its name, library name and dependency names, and loads all such
 * descriptions from the app's XML resources. loadAllModules finds every field of the package's
 * R$xml class by reflection and parses each resource with parseModule. It keeps the resources that
 * turn out to be module descriptions and names each one by its lowercased resource field name.
 * Equality and hash code use only the name, so two modules with the same name are the same key in
 * maps and sets.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class NativeModule {

    /**
     * Maps each tag to itself, so parsing can swap the parser's tag string for the constant
     * instance and then compare it with ==.
     */
    private static final HashMap<String, String> KNOWN_TAGS = new HashMap<String, String>();
    private static final String TAG_DEPENDS = "depends";
    private static final String TAG_MODULE = "module";
    private static final String ATTR_LIBRARY_NAME = "native_library_name";

    static {
        KNOWN_TAGS.put(TAG_MODULE, TAG_MODULE);
        KNOWN_TAGS.put(TAG_DEPENDS, TAG_DEPENDS);
    }

    String name;
    String nativeLibraryName;
    ArrayList<String> dependencies;

    /**
     * Starts with no name and no library, and with an empty, non-null dependency list.
     */
    NativeModule() {
        this.name = null;
        this.nativeLibraryName = null;
        this.dependencies = new ArrayList<String>();
    }

    /**
     * Only the name is hashed, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NativeModule other = (NativeModule) obj;
        if (name == null) {
            if (other.name != null)
                return false;
        } else if (!name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "Module [name=" + name + ", nativeLibraryName=" + nativeLibraryName
                + ", dependencies=" + dependencies + "]";
    }

    private static NativeModule parseModule(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // Stack of open known tags; its top says whether a text event belongs to a depends
        // element.
        final ArrayList<String> path = new ArrayList<String>();
        NativeModule module = null;
        String fullPath = null;
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
                .next()) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Any other start tag, including a different root tag, makes the whole
                    // resource count as not a module description.
                    if (!KNOWN_TAGS.containsKey(parser.getName())) {
                        return null; // not a module description
                    }
                    path.add(KNOWN_TAGS.get(parser.getName()));
                    fullPath = path.get(path.size() - 1); // last added
                    // Identity comparison works because path holds the constant instances from
                    // KNOWN_TAGS.
                    if (fullPath == TAG_MODULE) {
                        // The module is created at the first module tag or the first depends text,
                        // whichever comes first.
                        if (module == null) {
                            module = new NativeModule();
                        }
                        int nattrs = parser.getAttributeCount();
                        for (int i = 0; i < nattrs; ++i) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            // Only native_library_name is read, and other attributes are ignored.
                            // For <module
                            // native_library_name="foo"><depends>bar</depends></module> the result
                            // has library "foo" and dependencies ["bar"].
                            if (attrName.equals(ATTR_LIBRARY_NAME)) {
                                module.nativeLibraryName = attrValue;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    path.remove(path.size() - 1);
                    break;
                case XmlPullParser.TEXT:
                    if (path.get(path.size() - 1) == TAG_DEPENDS) {
                        if (module == null) {
                            module = new NativeModule();
                        }
                        // Each text event inside a depends tag adds one entry, taken as written
                        // without trimming.
                        module.dependencies.add(parser.getText());
                    }
                    break;
                default:
                    break;
            }
        }
        // Stays null for a document that has no module tag and no depends text.
        return module;
    }

    private static Class<?> getResourceXmlClass(Context context) throws ClassNotFoundException {
        // Loads the generated R$xml class of the app's package; if that class is absent, the
        // ClassNotFoundException reaches the caller.
        final String resourceClassName = context.getPackageName() + ".R$xml";
        final ClassLoader classLoader = context.getClassLoader();
        return Class.forName(resourceClassName, true, classLoader);
    }

    private static ArrayList<ResourceEntry> loadXmlResourceIds(final Context context)
            throws ClassNotFoundException {
        final Class<?> clazz = getResourceXmlClass(context);
        ArrayList<ResourceEntry> resourceEntries = new ArrayList<ResourceEntry>();
        for (Field field : clazz.getDeclaredFields()) {
            int id;
            // note - `field.getInt(null)`: null means static field
            try {
                // A field that cannot be read as a static int throws here and is skipped.
                id = field.getInt(null);
                resourceEntries.add(new ResourceEntry(id, field.getName()));
            } catch (Throwable e) {
                continue;
            }
        }
        return resourceEntries;
    }

    static ArrayList<NativeModule> loadAllModules(final Context context) throws IOException,
            ClassNotFoundException, XmlPullParserException {

        final Resources resources = context.getResources();
        final ArrayList<NativeModule> moduleList = new ArrayList<NativeModule>();
        final ArrayList<ResourceEntry> resourceEntries = loadXmlResourceIds(context);
        for (ResourceEntry re : resourceEntries) {
            XmlResourceParser xmlParser = resources.getXml(re.id);
            NativeModule moduleDef = parseModule(xmlParser);
            xmlParser.close();
            if (moduleDef != null) {
                // The lowercased resource field name becomes the module name that dependency
                // lookups match against.
                moduleDef.name = re.resourceName.toLowerCase();
                moduleList.add(moduleDef);
            }
        }
        return moduleList;
    }
}
