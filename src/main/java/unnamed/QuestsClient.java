/*
 * Declares quest operations on an ApiClient, together with the state and sort constants. The
 * operations are loading quests by id or by state with a sort order, loading one quest or one
 * milestone, acceptQuest, claimMilestone, building quest intents and registering a listener.
 */
package unnamed;

import android.content.Intent;

public interface QuestsClient {
    /**
     * Holds nine entries: the STATE_ values 1 to 6, plus 101, 102 and 103, which are the values of
     * SORT_UPCOMING, SORT_OPEN and SORT_ACCEPTED.
     */
    int[] ALL_STATES = new int[]{1, 2, 3, 4, 101, 5, 102, 6, 103};
    String QUEST_TAG = "quest";
    int SORT_ACCEPTED = 103;
    /**
     * SORT_DEFAULT shares the value 1 with STATE_UPCOMING.
     */
    int SORT_DEFAULT = 1;
    int SORT_NONE = 0;
    int SORT_OPEN = 102;
    int SORT_UPCOMING = 101;
    int STATE_ACCEPTED = 3;
    int STATE_COMPLETED = 4;
    int STATE_EXPIRED = 6;
    int STATE_FAILED = 5;
    int STATE_OPEN = 2;
    int STATE_UPCOMING = 1;

    PendingResult<QuestMilestoneResult2> loadMilestone(ApiClient apiClient, String questId, String milestoneId);

    void acceptQuest(ApiClient apiClient, QuestCallback questCallback);

    void claimMilestone(ApiClient apiClient, String questId);

    PendingResult<LoadQuestsResult> loadQuests(ApiClient apiClient, boolean forceReload, String... questIds);

    PendingResult<LoadQuestsResult> loadQuestsByStates(ApiClient apiClient, int[] states, int sortOrder, boolean forceReload);
    PendingResult<QuestResult2> loadQuest(ApiClient apiClient, String questId);
    Intent getQuestIntent(ApiClient apiClient, String questId);
    Intent getSelectQuestsIntent(ApiClient apiClient, int[] states);

    void registerQuestListener(ApiClient apiClient);
}
