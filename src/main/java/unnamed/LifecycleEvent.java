/*
 * Names ten lifecycle and failure events, in the order declared.
 */
package unnamed;

enum LifecycleEvent {CREATE, START, RESUME, SAVE_INSTANCE_STATE, PAUSE, STOP, DESTROY, ERROR, CRASH, INSTALL}
