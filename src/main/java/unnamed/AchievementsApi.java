/*
 * Declares achievement operations, each acting through the ApiClient it is given. One returns an
 * Intent, five return a PendingResult of AchievementResult or AchievementsResult, and four return
 * nothing, so callers of those four get no result to wait on.
 */
package unnamed;

import android.content.Intent;

public abstract interface AchievementsApi
{
  public abstract Intent getAchievementsIntent(ApiClient client);

  public abstract PendingResult<AchievementResult> loadAchievement(ApiClient client, String achievementId);

  public abstract PendingResult<AchievementResult> loadAchievementForResult(ApiClient client, String achievementId);

  public abstract PendingResult<AchievementResult> loadAchievementForResultSteps(ApiClient client, String achievementId, int steps);

  public abstract PendingResult<AchievementResult> loadAchievementForSteps(ApiClient client, String achievementId, int steps);

  public abstract PendingResult<AchievementsResult> loadAchievements(ApiClient client, boolean flag);

  public abstract void revealAchievement(ApiClient client, String achievementId);

  public abstract void incrementAchievement(ApiClient client, String achievementId, int steps);

  public abstract void setAchievementSteps(ApiClient client, String achievementId, int steps);

  public abstract void unlockAchievement(ApiClient client, String achievementId);
}
