/*
 * Implements the snapshots API over the games client. Size limits, the selection intent and
 * discard fetch the client through GamesClients.getClient and act at once. Open, commit, load and
 * delete build a callback whose doExecute calls the client later, and give it to the ApiClient for
 * a PendingResult. Several entry points funnel into others: opening by metadata goes through
 * openSnapshotByName, and committing by ID goes through commitSnapshotWithContents.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

public final class SnapshotsImpl
  implements SnapshotsApi
{
  @Override
  public int getMaxCoverImageSize(ApiClient paramGoogleApiClient)
  {
    return GamesClients.getClient(paramGoogleApiClient).H();
  }

  @Override
  public Intent getSelectSnapshotIntent(ApiClient paramGoogleApiClient, String paramString, boolean paramBoolean1, boolean paramBoolean2, int paramInt)
  {
    return GamesClients.getClient(paramGoogleApiClient).a(paramString, paramBoolean1, paramBoolean2, paramInt);
  }

  @Override
  public SnapshotMetadata getSnapshotMetadata(Bundle paramBundle)
  {
    // A null bundle or an absent key gives null. Otherwise the parcelable stored under the key is
    // cast to SnapshotMetadata.
    if ((paramBundle == null) || (!paramBundle.containsKey("com.google.android.gms.games.SNAPSHOT_METADATA")))
      return null;
    return (SnapshotMetadata)paramBundle.getParcelable("com.google.android.gms.games.SNAPSHOT_METADATA");
  }

  @Override
  public PendingResult<SnapshotMetadataResult2> commitAndCloseSnapshot(ApiClient paramGoogleApiClient, final Snapshot paramSnapshot, final SnapshotMetadataChange paramSnapshotMetadataChange)
  {
    return paramGoogleApiClient.execute(new SnapshotMetadataCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.a(this, paramSnapshot, paramSnapshotMetadataChange);
      }
    });
  }

  @Override
  public PendingResult<SnapshotResult> openSnapshotByMetadata(ApiClient paramGoogleApiClient, SnapshotMetadata paramSnapshotMetadata)
  {
    // Opens by the string the metadata supplies, with the boolean fixed to false. A null metadata
    // throws NullPointerException here, before any call is handed to the ApiClient.
    return openSnapshotByName(paramGoogleApiClient, paramSnapshotMetadata.g(), false);
  }

  @Override
  public PendingResult<SnapshotResult> commitAndCloseSnapshotById(ApiClient paramGoogleApiClient, String paramString, Snapshot paramSnapshot)
  {
    // Everything committed here comes from the snapshot itself: its metadata, a string read from
    // that metadata, and its Contents.
    SnapshotMetadata localSnapshotMetadata = paramSnapshot.a();
    // The change is built from the snapshot's existing metadata rather than from caller input.
    SnapshotMetadataChange localSnapshotMetadataChange = new SnapshotMetadataChangeBuilder().fromMetadata(localSnapshotMetadata).build();
    // Takes the second string from the metadata and the Contents from the snapshot, so this path
    // shares the SnapshotContents wrapping below.
    return commitSnapshotWithContents(paramGoogleApiClient, paramString, localSnapshotMetadata.c(), localSnapshotMetadataChange, paramSnapshot.c());
  }

  @Override
  public PendingResult<SnapshotResult> commitSnapshotWithContents(ApiClient paramGoogleApiClient, final String paramString1, final String paramString2, final SnapshotMetadataChange paramSnapshotMetadataChange, Contents paramContents)
  {
    // The Contents is wrapped once, outside the callback, so doExecute passes that same
    // SnapshotContents object when it runs.
    final SnapshotContents localSnapshotContents = new SnapshotContents(paramContents);
    return paramGoogleApiClient.execute(new SnapshotResultCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.a(this, paramString1, paramString2, paramSnapshotMetadataChange, localSnapshotContents);
      }
    });
  }

  @Override
  public PendingResult<SnapshotResult> commitSnapshotWithSnapshotContents(ApiClient paramGoogleApiClient, final String paramString1, final String paramString2, final SnapshotMetadataChange paramSnapshotMetadataChange, final SnapshotContents paramSnapshotContents)
  {
    // Same as commitSnapshotWithContents, except the caller supplies the SnapshotContents and no
    // wrapping is done.
    return paramGoogleApiClient.execute(new SnapshotResultCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.a(this, paramString1, paramString2, paramSnapshotMetadataChange, paramSnapshotContents);
      }
    });
  }

  @Override
  public PendingResult<SnapshotResult> openSnapshotByName(ApiClient paramGoogleApiClient, final String paramString, final boolean paramBoolean)
  {
    return paramGoogleApiClient.execute(new SnapshotResultCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.b(this, paramString, paramBoolean);
      }
    });
  }

  @Override
  public PendingResult<OpenSnapshotResult> loadSnapshots(ApiClient paramGoogleApiClient, final boolean paramBoolean)
  {
    // Among this class's calls that return a PendingResult, loadSnapshots alone uses enqueue; the
    // others use execute.
    return paramGoogleApiClient.enqueue(new SnapshotBufferCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.e(this, paramBoolean);
      }
    });
  }

  @Override
  public void discardSnapshot(ApiClient paramGoogleApiClient, Snapshot paramSnapshot)
  {
    GamesClients.getClient(paramGoogleApiClient).a(paramSnapshot);
  }

  @Override
  public int getMaxDataSize(ApiClient paramGoogleApiClient)
  {
    return GamesClients.getClient(paramGoogleApiClient).I();
  }

  @Override
  public PendingResult<DeleteSnapshotResult> deleteSnapshot(ApiClient paramGoogleApiClient, final SnapshotMetadata paramSnapshotMetadata)
  {
    return paramGoogleApiClient.execute(new SnapshotIdCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        // The metadata's string is read inside doExecute, when the call runs, not when
        // deleteSnapshot is called.
        paramGamesClientImpl.j(this, paramSnapshotMetadata.c());
      }
    });
  }
}
