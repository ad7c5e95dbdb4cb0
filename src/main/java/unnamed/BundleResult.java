/*
 * Pairs a Status with a Bundle of extras; only the status can be read, through getStatus.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class BundleResult
  implements ExtrasResult
{
  private final Bundle extras;
  private final Status status;

  public BundleResult(Status status, Bundle extras)
  {
    this.status = status;
    this.extras = extras;
  }

  @Override
  public final Status getStatus()
  {
    return this.status;
  }
}
