/*
 * Maps an index to a new MilestoneRef over the buffer's dataHolder. getItem forwards to
 * getMilestone, and the sole constructor passes null to the superclass.
 */
package unnamed;

import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.MilestoneRef;

public final class MilestoneBuffer extends DataHolderBuffer {
    public Milestone getMilestone(int index) {
        return new MilestoneRef(dataHolder, index);
    }

    @Override
    public Object getItem(int index) {
        return getMilestone(index);
    }

    protected MilestoneBuffer() {
        super(null);
    }
}
