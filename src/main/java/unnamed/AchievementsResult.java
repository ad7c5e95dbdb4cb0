/*
 * Result carrying an AchievementBuffer, and releasable through ReleasableResult.
 */
package unnamed;

public abstract interface AchievementsResult extends ReleasableResult, Result
{
  public abstract AchievementBuffer getAchievementBuffer();
}
