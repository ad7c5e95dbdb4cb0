/*
 * Presents each row of a DataHolder as an Event by wrapping the shared dataHolder and the row
 * position in an EventRef; getItem forwards to get.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventRef;

public final class EventBuffer extends DataHolderBuffer
{
  public EventBuffer(DataHolder holder)
  {
    super(holder);
  }

  public Event get(int position)
  {
    return new EventRef(this.dataHolder, position);
  }

  // Untyped accessor required by the base buffer.
  @Override
  public Object getItem(int position)
  {
    return get(position);
  }
}
