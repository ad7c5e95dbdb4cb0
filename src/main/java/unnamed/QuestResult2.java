/*
 * Result carrying a single Quest, returned by QuestsClient.loadQuest.
 */
package unnamed;

import com.google.android.gms.games.quest.Quest;

public interface QuestResult2 extends Result {
    Quest getQuest();
}
