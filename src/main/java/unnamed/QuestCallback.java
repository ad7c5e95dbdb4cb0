/*
 * Single callback taking a Quest; QuestsClient.acceptQuest receives one.
 */
package unnamed;

import com.google.android.gms.games.quest.Quest;

public interface QuestCallback {
    void onQuestLoaded(Quest quest);
}
