/*
 * Holds the shared CompositeReporter, created when this class is first initialised.
 */
package unnamed;

class CompositeReporterHolder {

	static final CompositeReporter instance = new CompositeReporter();

	private CompositeReporterHolder() { };
}
