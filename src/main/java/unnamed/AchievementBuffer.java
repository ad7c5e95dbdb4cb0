/*
 * Exposes rows of a DataHolder as Achievement objects: get wraps the shared dataHolder and a row
 * position in an AchievementRef, and getItem forwards to get.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementRef;

public final class AchievementBuffer extends DataHolderBuffer
{
  public AchievementBuffer(DataHolder holder)
  {
    super(holder);
  }

  public Achievement get(int position)
  {
    return new AchievementRef(this.dataHolder, position);
  }

  // Untyped accessor required by the base buffer.
  @Override
  public Object getItem(int position)
  {
    return get(position);
  }
}
