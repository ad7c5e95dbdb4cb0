package unnamed;

/**
 * Stand-in for the outside cipher's permutation interface that unnamed/StatePermutation implements
 * (see CipherState).
 */
public interface Transform {
    void permute(byte[] input, byte[] output);
}
