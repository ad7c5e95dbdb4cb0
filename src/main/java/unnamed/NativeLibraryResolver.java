/*
 * Works out the order in which native libraries are loaded, using module descriptions from the
 * app's XML resources. Each module becomes a graph vertex that points at its dependencies. A
 * depth-first walk then emits a module's library only after the libraries of everything it depends
 * on. A root module for gnustl_shared is a dependency of every vertex, so it is emitted before any
 * module that lists it.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class NativeLibraryResolver {
    private static final NativeModule ROOT_MODULE = new NativeModule();
    
    static {
        ROOT_MODULE.name = "gnustl_shared";
        ROOT_MODULE.nativeLibraryName = "gnustl_shared";
    }

    public static String[] resolveLoadOrder(final Context context) throws IOException,
            ClassNotFoundException, XmlPullParserException {
        ArrayList<NativeModule> moduleList = NativeModule.loadAllModules(context);
        String[] order = topologicalSort(moduleList);
        return order;
    }

    private static void visitModule(NativeModule vertex,
            HashMap<NativeModule, HashSet<NativeModule>> graph, HashSet<NativeModule> visited,
            ArrayList<String> result) {
        // Postorder walk: a vertex's dependencies are visited before the vertex itself is added.
        // The visited set is marked before each recursion, so a cycle ends the recursion instead
        // of looping.
        HashSet<NativeModule> next = graph.get(vertex);
        if (next != null) {
            for (NativeModule to : next) {
                if (!visited.contains(to)) {
                    visited.add(to);
                    visitModule(to, graph, visited, result);
                }
            }
        }
        // A module with no native library name, such as one whose XML lacks that attribute, still
        // takes part in ordering but adds nothing to the result.
        if (vertex.nativeLibraryName != null) {
            result.add(vertex.nativeLibraryName);
        }
    }

    private static String[] topologicalSort(final ArrayList<NativeModule> moduleList) {
        HashMap<NativeModule, HashSet<NativeModule>> graph = buildDependencyGraph(moduleList);
        ArrayList<String> result = new ArrayList<String>();
        HashSet<NativeModule> visited = new HashSet<NativeModule>();
        // HashMap iteration order decides where each walk starts, so modules unrelated to each
        // other may come out in any order.
        for (NativeModule vertex : graph.keySet()) {
            if (!visited.contains(vertex)) {
                visited.add(vertex);
                visitModule(vertex, graph, visited, result);
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    private static HashMap<NativeModule, HashSet<NativeModule>> buildDependencyGraph(
            final ArrayList<NativeModule> moduleList) {

        // prepare mapping table
        HashMap<String, NativeModule> modulesByName = new HashMap<String, NativeModule>();
        for (NativeModule module : moduleList) {
            modulesByName.put(module.name, module);
        }
        for (NativeModule module : moduleList) {
            for (String dep : module.dependencies) {
                // Names are matched in lowercase, because module names are lowercased resource
                // names.
                String key = dep.toLowerCase();
                if (!modulesByName.containsKey(key)) {
                    // add fake dependency item
                    // do not return error if no such module defined
                    NativeModule fakeModule = new NativeModule();
                    // For an undeclared dependency "Foo", the added module gets the name "foo" and
                    // the library "Foo", so it is still loaded under that exact spelling.
                    fakeModule.name = key;
                    fakeModule.nativeLibraryName = dep;
                    modulesByName.put(key, fakeModule);
                }
            }
        }

        // create dependency graph
        HashMap<NativeModule, HashSet<NativeModule>> deps = new HashMap<NativeModule, HashSet<NativeModule>>();
        deps.put(ROOT_MODULE, new HashSet<NativeModule>());
        for (NativeModule module : moduleList) {
            HashSet<NativeModule> moduleDeps = new HashSet<NativeModule>();
            deps.put(module, moduleDeps);
            for (String dep : module.dependencies) {
                moduleDeps.add(modulesByName.get(dep.toLowerCase()));
            }
            moduleDeps.add(ROOT_MODULE);
        }
        // A module reached only as a dependency gets just the root as its own dependency.
        for (Map.Entry<String, NativeModule> entry : modulesByName.entrySet()) {
            if (!deps.containsKey(entry.getValue())) {
                HashSet<NativeModule> moduleDeps = new HashSet<NativeModule>();
                moduleDeps.add(ROOT_MODULE);
                deps.put(entry.getValue(), moduleDeps);
            }
        }
        return deps;
    }

}
