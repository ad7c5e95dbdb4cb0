/*
 * Wraps a DataHolder through DataHolderBase so it can serve as a JoinMatchResult.
 */
package unnamed;

import com.google.android.gms.common.data.DataHolder;

public final class GenericDataBufferRef extends DataHolderBase
  implements JoinMatchResult
{
  public GenericDataBufferRef(DataHolder holder)
  {
    super(holder);
  }
}
