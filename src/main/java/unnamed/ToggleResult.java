/*
 * Result that reports two booleans, through isEnabled and isVisible.
 */
package unnamed;

public abstract interface ToggleResult extends Result
{
  public abstract boolean isEnabled();

  public abstract boolean isVisible();
}
