/*
 * Keeps the first quest of a DataHolder as a QuestEntity, or null when the QuestBuffer is empty.
 * The buffer is released in finally whatever happens.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;

public final class QuestResultImpl extends DataHolderBase
  implements QuestResult2
{
  private final Quest quest;

  public QuestResultImpl(DataHolder holder)
  {
    super(holder);
    QuestBuffer buffer = new QuestBuffer(holder);
    try
    {
      if (buffer.getCount() > 0)
        this.quest = new QuestEntity((Quest)buffer.get(0));
      else
        this.quest = null;
    }
    finally
    {
      buffer.release();
    }
  }

  @Override
  public final Quest getQuest()
  {
    return this.quest;
  }
}
