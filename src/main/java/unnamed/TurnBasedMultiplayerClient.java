/*
 * Declares turn-based match operations, each taking an ApiClient first. They cover inbox and
 * opponent-selection intents, loading, creating, accepting and rematching matches, taking turns,
 * finishing, leaving, cancelling and dismissing. Asynchronous calls return a PendingResult whose
 * type shows what comes back: JoinMatchResult, CreateMatchResult, TakeTurnResult,
 * LoadMatchesResult, LoadMatchResult or MatchIdResult.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.List;

public interface TurnBasedMultiplayerClient {
    Intent getInboxIntent(ApiClient apiClient);

    Intent getSelectOpponentsIntent(ApiClient apiClient, int minPlayers, int maxPlayers);

    /**
     * Takes the same parameters as getSelectOpponentsIntent plus an allowAutomatch flag.
     */
    Intent getSelectOpponentsIntentAuto(ApiClient apiClient, int minPlayers, int maxPlayers, boolean allowAutomatch);

    PendingResult<LoadMatchesResult> loadMatches(ApiClient apiClient, int sortOrder, int[] matchStatuses);

    void registerMatchListener(ApiClient apiClient, MatchCallback matchCallback);

    void unregisterMatch(ApiClient apiClient, String matchId);

    PendingResult<JoinMatchResult> createMatch(ApiClient apiClient, CreateMatchConfig createMatchConfig);

    PendingResult<JoinMatchResult> acceptInvitation(ApiClient apiClient, String invitationId);

    /**
     * declineInvitation, unregisterMatch and the two dismiss calls return void, so callers get no
     * result to wait on.
     */
    void declineInvitation(ApiClient apiClient, String invitationId);

    PendingResult<JoinMatchResult> loadMatch(ApiClient apiClient, String matchId);

    PendingResult<CreateMatchResult> rematch(ApiClient apiClient, String matchId, String participantId);

    PendingResult<TakeTurnResult> takeTurn(ApiClient apiClient, String matchId, byte[] matchData, String pendingParticipantId);

    /**
     * List form of this call; takeTurnWithResultsVarargs takes the same results as varargs, and
     * finishMatch and finishMatchVarargs pair the same way.
     */
    PendingResult<TakeTurnResult> takeTurnWithResults(ApiClient apiClient, String matchId, byte[] matchData, String pendingParticipantId, List<ParticipantResult> results);

    PendingResult<TakeTurnResult> takeTurnWithResultsVarargs(ApiClient apiClient, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult... results);

    PendingResult<TakeTurnResult> finishMatch(ApiClient apiClient, String matchId, byte[] matchData, List<ParticipantResult> results);

    PendingResult<TakeTurnResult> finishMatchVarargs(ApiClient apiClient, String matchId, byte[] matchData, ParticipantResult... results);

    PendingResult<LoadMatchesResult> loadMatchesByIds(ApiClient apiClient, int[] matchStatuses);

    /**
     * Returns a CreateMatchResult, as rematch does, not a TakeTurnResult.
     */
    PendingResult<CreateMatchResult> cancelMatch(ApiClient apiClient, String matchId);

    PendingResult<TakeTurnResult> leaveMatch(ApiClient apiClient, String matchId);

    void dismissMatch(ApiClient apiClient, String matchId);

    void dismissMatches(ApiClient apiClient);

    PendingResult<LoadMatchResult> loadMatchInfo(ApiClient apiClient, String matchId);

    PendingResult<MatchIdResult> getMatchIdFor(ApiClient apiClient, String matchId);

    /**
     * Answered directly as an int, unlike the PendingResult calls.
     */
    int getMaxMatchDataSize(ApiClient apiClient);
}
