package unnamed;

/**
 * Stand-in for the crash-reporting SDK's kit that FabricLogger.init enables; it reports nothing.
 */
public class FabricKit {
}
