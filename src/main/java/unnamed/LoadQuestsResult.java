/*
 * Releasable result wrapping a QuestBuffer, returned by loadQuests and loadQuestsByStates.
 */
package unnamed;

public interface LoadQuestsResult extends ReleasableResult, Result {
    QuestBuffer getBuffer();
}
