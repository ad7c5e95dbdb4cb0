/*
 * Presents DataHolder rows as Quest views and names "external_quest_id" as the key column.
 * getEntry passes both indexes unchanged to getQuest, which builds a new QuestRef over the shared
 * dataHolder on each call.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestRef;

public final class QuestBuffer extends KeyedDataHolderBuffer {
    public QuestBuffer(DataHolder dataHolder) {
        super(dataHolder);
    }

    @Override
    protected Object getEntry(int num, int offset) {
        return getQuest(num, offset);
    }

    protected Quest getQuest(int num, int offset) {
        return new QuestRef(dataHolder, num, offset);
    }

    @Override
    protected String getKeyColumn() {
        return "external_quest_id";
    }
}
