/*
 * Takes the first quest from a DataHolder, and the milestone in it whose a() equals the given id.
 * The temporary QuestBuffer is released in every case.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestEntity;

import java.util.List;

public final class QuestMilestoneResult extends DataHolderBase
  implements QuestMilestoneResult2
{
  private final Milestone milestone;
  private final Quest quest;

  public QuestMilestoneResult(DataHolder holder, String milestoneId)
  {
    super(holder);
    QuestBuffer buffer = new QuestBuffer(holder);
    try
    {
      if (buffer.getCount() > 0)
      {
        // Built before the finally block releases the buffer; the field keeps this QuestEntity,
        // not the buffer row.
        this.quest = new QuestEntity((Quest)buffer.get(0));
        List<Milestone> milestones = this.quest.k();
        int size = milestones.size();
        // The first match wins. If none matches, milestone stays null while quest is set. Both
        // returns still pass through finally.
        for (int i = 0; i < size; i++)
          if (milestones.get(i).a().equals(milestoneId))
          {
            this.milestone = milestones.get(i);
            return;
          }
        this.milestone = null;
        return;
      }
      // An empty buffer leaves both quest and milestone null.
      this.milestone = null;
      this.quest = null;
    }
    finally
    {
      buffer.release();
    }
  }

  @Override
  public final Milestone getMilestone()
  {
    return this.milestone;
  }

  @Override
  public final Quest getQuest()
  {
    return this.quest;
  }
}
