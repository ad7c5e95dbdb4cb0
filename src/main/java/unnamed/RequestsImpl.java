/*
 * Implements the game-requests API by forwarding to the games client. Direct calls (the send and
 * settings intents, the counts, listener registration) fetch the client through
 * GamesClients.getClient and return its answer at once. Loads, accepts and declines instead build
 * a callback whose doExecute calls the client later, and pass it to the ApiClient for a
 * PendingResult. Single-ID accept and decline wrap the ID in a one-element list and delegate to
 * their list forms.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.List;

public final class RequestsImpl
  implements GamesRequestsClient
{
  @Override
  public Intent getSendIntent(ApiClient paramGoogleApiClient, int paramInt1, byte[] paramArrayOfByte, int paramInt2, Bitmap paramBitmap, String paramString)
  {
    return GamesClients.getClient(paramGoogleApiClient).a(paramInt1, paramArrayOfByte, paramInt2, paramBitmap, paramString);
  }

  @Override
  public ArrayList<GameRequest> getGameRequestsFromIntent(Intent paramIntent)
  {
    // A null intent yields an empty list rather than null. Intent extras go through the bundle
    // path below.
    if (paramIntent == null)
      return new ArrayList();
    return getGameRequestsFromBundle(paramIntent.getExtras());
  }

  @Override
  public ArrayList<GameRequest> getGameRequestsFromBundle(Bundle paramBundle)
  {
    // A null bundle and a bundle without the "requests" key both give a new empty list. Only a
    // present key is read further.
    if ((paramBundle == null) || (!paramBundle.containsKey("requests")))
      return new ArrayList();
    // The stored value is cast to an ArrayList. Each element is then cast to GameRequest as it is
    // copied into a new list, so the caller gets its own list, not the bundle's.
    ArrayList localArrayList1 = (ArrayList)paramBundle.get("requests");
    ArrayList localArrayList2 = new ArrayList();
    int i = localArrayList1.size();
    for (int j = 0; j < i; j++)
      localArrayList2.add((GameRequest)localArrayList1.get(j));
    return localArrayList2;
  }

  @Override
  public PendingResult<GameRequestBufferResult> loadRequests(ApiClient paramGoogleApiClient, final int paramInt1, final int paramInt2, final int paramInt3)
  {
    // This load uses enqueue, while accept and decline use execute. The three ints are captured as
    // finals and passed unchanged when doExecute runs.
    return paramGoogleApiClient.enqueue(new RequestListCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.a(this, paramInt1, paramInt2, paramInt3);
      }
    });
  }

  @Override
  public PendingResult<RequestCountResult> acceptRequest(ApiClient paramGoogleApiClient, String paramString)
  {
    // For example, acceptRequest(client, "r1") becomes acceptRequests(client, ["r1"]), so both
    // paths share one callback.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString);
    return acceptRequests(paramGoogleApiClient, localArrayList);
  }

  @Override
  public PendingResult<RequestCountResult> acceptRequests(ApiClient paramGoogleApiClient, List<String> paramList)
  {
    // The list is copied to an array before the callback is built, so later changes to the list do
    // not reach the call. A null list stays null and is passed on as null.
    final String[] arrayOfString = paramList == null ? null : (String[])paramList.toArray(new String[paramList.size()]);
    return paramGoogleApiClient.execute(new RequestIdsCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.b(this, arrayOfString);
      }
    });
  }

  @Override
  public void unregisterRequestListener(ApiClient paramGoogleApiClient)
  {
    GamesClients.getClient(paramGoogleApiClient).y();
  }

  @Override
  public void registerRequestListener(ApiClient paramGoogleApiClient, RequestListener paramRequestListener)
  {
    GamesClients.getClient(paramGoogleApiClient).a(paramRequestListener);
  }

  @Override
  public Intent getSettingsIntent(ApiClient paramGoogleApiClient)
  {
    return GamesClients.getClient(paramGoogleApiClient).E();
  }

  @Override
  public PendingResult<RequestCountResult> declineRequest(ApiClient paramGoogleApiClient, String paramString)
  {
    // Same one-element wrapping as acceptRequest, delegating to declineRequests.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString);
    return declineRequests(paramGoogleApiClient, localArrayList);
  }

  @Override
  public PendingResult<RequestCountResult> declineRequests(ApiClient paramGoogleApiClient, List<String> paramList)
  {
    // Same list-to-array step as acceptRequests. Only the client method called in doExecute
    // differs.
    final String[] arrayOfString = paramList == null ? null : (String[])paramList.toArray(new String[paramList.size()]);
    return paramGoogleApiClient.execute(new RequestIdsCallback()
    {
      @Override
      protected void doExecute(GamesClientImpl paramGamesClientImpl)
      {
        paramGamesClientImpl.c(this, arrayOfString);
      }
    });
  }

  @Override
  public int getRequestCount(ApiClient paramGoogleApiClient)
  {
    return GamesClients.getClient(paramGoogleApiClient).F();
  }

  @Override
  public int getMaxPendingRequests(ApiClient paramGoogleApiClient)
  {
    return GamesClients.getClient(paramGoogleApiClient).G();
  }
}
