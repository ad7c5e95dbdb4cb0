/*
 * Result pairing a Quest with a Milestone, produced by QuestsClient.loadMilestone.
 */
package unnamed;

import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;

public interface QuestMilestoneResult2 extends Result {
    Milestone getMilestone();

    Quest getQuest();
}
