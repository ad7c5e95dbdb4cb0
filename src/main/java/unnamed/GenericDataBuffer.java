/*
 * Wraps a DataHolder through DataHolderBase so it can serve as a GenericResult.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

public final class GenericDataBuffer extends DataHolderBase
  implements GenericResult
{
  public GenericDataBuffer(DataHolder holder)
  {
    super(holder);
  }
}
