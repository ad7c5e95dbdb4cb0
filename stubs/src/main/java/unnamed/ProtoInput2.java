package unnamed;

/**
 * Stand-in for the crash SDK's record of one number that IntFieldMessage copies.
 */
public class ProtoInput2 {
    public int value;
}
