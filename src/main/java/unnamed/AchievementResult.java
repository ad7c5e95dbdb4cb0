/*
 * Result that also names the achievement it concerns, through getAchievementId.
 */
package unnamed;

public abstract interface AchievementResult extends Result
{
  public abstract String getAchievementId();
}
