/*
 * Holds up and down vote totals and the current user's vote, which is null when there is none. The
 * vote methods keep the totals in line with that vote when it changes. The constructor reads the
 * fields from a NativeParcel in the same order that writeToNativeParcel writes them: up count,
 * down count, vote.
 */
package unnamed;

public class Vote implements NativeParcelable {
    public static final int STATE_NONE = 0;
    public static final int STATE_UP = 1;
    public static final int STATE_DOWN = 2;
    public static final int VOTE_DOWN = 0;
    public static final int VOTE_UP = 1;

    public static final NativeCreator<Vote> CREATOR = new VoteCreator();

    private int upCount, downCount;
    private Integer vote;

    Vote(NativeParcel in) {
        upCount = in.readInt();
        downCount = in.readInt();
        vote = in.readInteger();
    }

    public int getUpCount() {
        return upCount;
    }

    public int getDownCount() {
        return downCount;
    }

    public Integer getVote() {
        return vote;
    }

    public void clearVote() {
        if (vote == null)
            return;
        // The stored Integer is unboxed to compare with the int constants.
        if (vote == VOTE_UP) {
            upCount--;
        } else if (vote == VOTE_DOWN) {
            downCount--;
        }
        vote = null;
    }

    /**
     * Any earlier vote is removed first, so moving from up to down with counts 3/1 gives 2/2. Any
     * non-null value other than VOTE_UP adds to the down count and is stored as given.
     */
    public void setVote(Integer value) {
        if (vote != null)
            clearVote();
        if (value != null) {
            if (value == VOTE_UP)
                upCount++;
            else {
                downCount++;
            }
        }
        vote = value;
    }

    @Override
    public void writeToNativeParcel(NativeParcel out) {
        out.writeInt(upCount);
        out.writeInt(downCount);
        out.writeInteger(vote);
    }
}
