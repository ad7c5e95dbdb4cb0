/*
 * Receives the IRemoteCallback events through its binder Stub and passes each one, with its
 * arguments unchanged, to the callback that RemoteCacheManager.getCallback returns for the stored
 * manager. Calls from another process arrive on binder threads, so the forwarded callbacks run on
 * those threads too.
 */
package ru.yandex.yandexmapt.cachedownload;

import unnamed.RemoteCacheManager;

public class RemoteManagerCallback extends IRemoteCallback.Stub
{
  /**
   * The callback is looked up from this manager on every event rather than cached, so each event
   * reaches whatever getCallback returns at that moment.
   */
  final RemoteCacheManager manager;

  public RemoteManagerCallback(RemoteCacheManager paramRemoteCacheManager)
  {
    this.manager = paramRemoteCacheManager;
  }

  @Override
  public void onInstalledMapListCleared()
  {
    RemoteCacheManager.getCallback(this.manager).onInstalledMapListCleared();
  }

  @Override
  public void onInstalledMapListUpdated(int paramInt1, int paramInt2)
  {
    RemoteCacheManager.getCallback(this.manager).onInstalledMapListUpdated(paramInt1, paramInt2);
  }

  @Override
  public void onJobStateUpdated(JobEvent[] paramArrayOfJobEvent)
  {
    RemoteCacheManager.getCallback(this.manager).onJobStateUpdated(paramArrayOfJobEvent);
  }

  @Override
  public void onMapListUpdated(int paramInt)
  {
    RemoteCacheManager.getCallback(this.manager).onMapListUpdated(paramInt);
  }

  @Override
  public void onStateRequestCompleted(MapList paramMapList1, MapList paramMapList2, JobInfo[] paramArrayOfJobInfo)
  {
    RemoteCacheManager.getCallback(this.manager).onStateRequestCompleted(paramMapList1, paramMapList2, paramArrayOfJobInfo);
  }

  @Override
  public void onWifiStateUpdated(boolean paramBoolean)
  {
    RemoteCacheManager.getCallback(this.manager).onWifiStateUpdated(paramBoolean);
  }
}
