/*
 * Rebuilds a Vote from a NativeParcel through its package-private constructor and serves as
 * Vote.CREATOR.
 */
package unnamed;

final class VoteCreator implements NativeCreator<Vote> {
    @Override
    public Vote createFromNativeParcel(NativeParcel in) {
        return new Vote(in);
    }
}
