package unnamed;

/**
 * Stand-in for the outside cipher's round interface that unnamed/RoundFunction implements (see
 * CipherState).
 */
public interface BlockTransform {
    void process(byte[] input, byte[] output);
}
