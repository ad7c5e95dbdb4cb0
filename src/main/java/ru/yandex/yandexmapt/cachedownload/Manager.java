/*
 * Wraps a native cache-download engine, identified by a long handle, behind the
 * CacheDownloadControl interface; most interface calls just log and pass the handle plus their
 * arguments to a static native method. State comes back as ByteBuffers in native byte order, which
 * the read methods and onJobStateUpdated decode into MapList, JobInfo and JobEvent objects. The
 * public on... methods and refresh hand results to every registered listener through one notify
 * loop per event kind; each loop drops cleared weak references and keeps going if a listener
 * throws. The handle is the only shared native state, and after destroy() every forwarding call
 * passes 0.
 */
package ru.yandex.yandexmapt.cachedownload;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import unnamed.CacheDownloadControl;
import unnamed.CacheDownloadListener;
import unnamed.CacheInfo;

public final class Manager
  implements CacheDownloadControl
{
  private static final String LOG_TAG = "CacheDownloadManager";
  // listeners are held weakly; cleared references are dropped while notifying
  private final ArrayList<WeakReference<CacheDownloadListener>> listeners = new ArrayList();
  // handle of the native manager, 0 after destroy()
  private long nativeHandle;

  /**
   * Stores the handle that nativeInit returns; destroy() is the only path that hands it to
   * nativeDestroy, so each instance should be destroyed once it is no longer used.
   */
  public Manager(CacheInfo paramCacheInfo)
  {
    this.nativeHandle = nativeInit(paramCacheInfo);
  }

  private static native void applyJob(long paramLong, int paramInt1, int paramInt2);

  private static native void clearInstalledMapList(long paramLong);

  public static native void clearInstalledMapLists();

  private static native void eraseJob(long paramLong, int paramInt1, int paramInt2);

  public static native void findPreviousMapLists();

  private static native ByteBuffer getActiveJobs(long paramLong);

  private static native ByteBuffer getInstalledMapList(long paramLong);

  private static native ByteBuffer getMapList(long paramLong);

  private static native void grabUserCaches(long paramLong);

  private static native void nativeDestroy(long paramLong);

  /**
   * The only non-static native method, so the native side also receives this Manager instance
   * along with the CacheInfo.
   */
  private native long nativeInit(Object paramObject);

  private static native void pauseAll(long paramLong);

  private static native void pauseCacheExtractingJob(long paramLong, int paramInt1, int paramInt2);

  private static native void pauseDownloadJob(long paramLong, int paramInt1, int paramInt2);

  private static native void resumeCacheExtractingJob(long paramLong, int paramInt1, int paramInt2);

  private static native void resumeDownloadJob(long paramLong, int paramInt1, int paramInt2);

  private static native void updateConfig(long paramLong, Object paramObject);

  private static native void updateMapList(long paramLong);

  @Override
  public void addListener(CacheDownloadListener paramCacheDownloadListener)
  {
    // Duplicates are not checked: a listener added twice is notified twice per event until
    // removeListener drops every copy.
    this.listeners.add(new WeakReference(paramCacheDownloadListener));
  }

  @Override
  public void cancelJob(int paramInt1, int paramInt2)
  {
    // The two ints are passed through unchanged, in the order updateJob logs as map id and
    // datasource id; the same holds for every other two-int job call here.
    Log.d("CacheDownloadManager", "pauseDownloadJob");
    pauseDownloadJob(this.nativeHandle, paramInt1, paramInt2);
  }

  public void destroy()
  {
    // The zero check makes a second destroy() a no-op, but no other method checks the handle.
    if (this.nativeHandle != 0L)
    {
      nativeDestroy(this.nativeHandle);
      this.nativeHandle = 0L;
    }
  }

  @Override
  public void enqueue(String paramString1, String paramString2, String paramString3)
  {
  }

  @Override
  public void pause()
  {
  }

  @Override
  public void pauseJob(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "pauseCacheExtractingJob");
    pauseCacheExtractingJob(this.nativeHandle, paramInt1, paramInt2);
  }

  @Override
  public void refresh()
  {
    Log.d("CacheDownloadManager", "requestState");
    // The three reads run one after another on the calling thread, and all three results go to
    // each listener in a single onStateRequestCompleted call.
    notifyStateRequestCompleted(readMapList(), readInstalledMapList(), readActiveJobs());
  }

  @Override
  public void removeListener(CacheDownloadListener paramCacheDownloadListener)
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      // Matches by identity, not equals(); a match or a cleared reference is removed without
      // advancing i because later elements shift left, so every copy is removed in one pass.
      if ((localCacheDownloadListener != null) && (localCacheDownloadListener != paramCacheDownloadListener))
        i++;
      else
        this.listeners.remove(i);
    }
  }

  @Override
  public void removeMap(String paramString)
  {
  }

  public void setConfig(CacheInfo paramCacheInfo)
  {
    // Sends the new CacheInfo to the existing native instance; the handle stays the same.
    updateConfig(this.nativeHandle, paramCacheInfo);
  }

  @Override
  public void setLimits(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "resumeDownloadJob");
    resumeDownloadJob(this.nativeHandle, paramInt1, paramInt2);
  }

  @Override
  public void setPaused(boolean paramBoolean)
  {
  }

  @Override
  public void setWifiOnly(boolean paramBoolean)
  {
  }

  @Override
  public void stop()
  {
    Log.d("CacheDownloadManager", "clearInstalledMapList");
    clearInstalledMapList(this.nativeHandle);
  }

  @Override
  public void startDownloads()
  {
    Log.d("CacheDownloadManager", "updateMapList");
    updateMapList(this.nativeHandle);
  }

  @Override
  public void updateJob(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "applyJob mapId" + paramInt1 + " datasourceId=" + paramInt2);
    applyJob(this.nativeHandle, paramInt1, paramInt2);
  }

  public JobInfo[] readActiveJobs()
  {
    // order() comes before reading so the ints use the native byte order, and rewind() starts
    // decoding at position 0 wherever the buffer was left; the cast binds the call to
    // Buffer.rewind(), which every runtime has, instead of the covariant ByteBuffer override.
    ByteBuffer localByteBuffer = getActiveJobs(this.nativeHandle).order(ByteOrder.nativeOrder());
    ((Buffer) localByteBuffer).rewind();
    // The layout is a leading int count followed by that many JobInfo records, each JobInfo
    // constructor consuming its own bytes in turn; a count of 2 yields two JobInfo objects read
    // back to back.
    JobInfo[] arrayOfJobInfo = new JobInfo[localByteBuffer.getInt()];
    for (int i = 0; i < arrayOfJobInfo.length; i++)
      arrayOfJobInfo[i] = new JobInfo(localByteBuffer);
    return arrayOfJobInfo;
  }

  public MapList readInstalledMapList()
  {
    ByteBuffer localByteBuffer = getInstalledMapList(this.nativeHandle).order(ByteOrder.nativeOrder());
    ((Buffer) localByteBuffer).rewind();
    // The whole buffer is decoded by MapList as a count-prefixed run of Map records.
    return new MapList(localByteBuffer);
  }

  public MapList readMapList()
  {
    ByteBuffer localByteBuffer = getMapList(this.nativeHandle).order(ByteOrder.nativeOrder());
    ((Buffer) localByteBuffer).rewind();
    return new MapList(localByteBuffer);
  }

  @Override
  public void resume()
  {
    Log.d("CacheDownloadManager", "pauseAll");
    pauseAll(this.nativeHandle);
  }

  @Override
  public void retryJob(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "eraseJob");
    eraseJob(this.nativeHandle, paramInt1, paramInt2);
  }

  @Override
  public void resumeJob(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "resumeCacheExtractingJob");
    resumeCacheExtractingJob(this.nativeHandle, paramInt1, paramInt2);
  }

  @Override
  public void setMaxConcurrent(int paramInt)
  {
  }

  @Override
  public void setServer(String paramString)
  {
  }

  @Override
  public void setAutoUpdate(boolean paramBoolean)
  {
  }

  @Override
  public void deleteMap(String paramString)
  {
  }

  @Override
  public void clear()
  {
    Log.d("CacheDownloadManager", "grabUserCaches");
    grabUserCaches(this.nativeHandle);
  }

  /**
   * Public entry point that only logs and fans out to the listeners; the same holds for the three
   * on... methods below.
   */
  public void onInstalledMapListUpdated(int paramInt1, int paramInt2)
  {
    Log.d("CacheDownloadManager", "onInstalledMapListUpdated");
    notifyInstalledMapListUpdated(paramInt1, paramInt2);
  }

  public void onMapListUpdated(int paramInt)
  {
    Log.d("CacheDownloadManager", "onMapListUpdated");
    notifyMapListUpdated(paramInt);
  }

  public void onInstalledMapListCleared()
  {
    Log.d("CacheDownloadManager", "onInstalledMapListCleared");
    notifyInstalledMapListCleared();
  }

  public void onJobStateUpdated(ByteBuffer paramByteBuffer)
  {
    Log.d("CacheDownloadManager", "onJobStateUpdated");
    // order() returns the same buffer, so the reassignment only keeps the ordered reference.
    paramByteBuffer = paramByteBuffer.order(ByteOrder.nativeOrder());
    ((Buffer) paramByteBuffer).rewind();
    // Same count-prefixed layout as readActiveJobs, decoded into JobEvent records.
    JobEvent[] arrayOfJobEvent = new JobEvent[paramByteBuffer.getInt()];
    for (int i = 0; i < arrayOfJobEvent.length; i++)
      arrayOfJobEvent[i] = new JobEvent(paramByteBuffer);
    // The same array instance goes to every listener, so a listener that changes its elements
    // changes what later listeners see.
    notifyJobStateUpdated(arrayOfJobEvent);
  }

  /**
   * Each notify method uses this loop: a cleared reference is removed without incrementing i, a
   * live listener is called and i moves on.
   */
  private void notifyInstalledMapListCleared()
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      if (localCacheDownloadListener == null)
      {
        this.listeners.remove(i);
      }
      else
      {
        // Catching Throwable means one failing listener cannot stop delivery to the rest; its
        // stack trace is printed and the loop continues.
        try
        {
          localCacheDownloadListener.onInstalledMapListCleared();
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        i++;
      }
    }
  }

  private void notifyInstalledMapListUpdated(int paramInt1, int paramInt2)
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      if (localCacheDownloadListener == null)
      {
        this.listeners.remove(i);
      }
      else
      {
        try
        {
          localCacheDownloadListener.onInstalledMapListUpdated(paramInt1, paramInt2);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        i++;
      }
    }
  }

  private void notifyJobStateUpdated(JobEvent[] paramArrayOfJobEvent)
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      // Same loop as notifyInstalledMapListCleared: cleared references are pruned in place and
      // listener failures are only printed.
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      if (localCacheDownloadListener == null)
      {
        this.listeners.remove(i);
      }
      else
      {
        try
        {
          localCacheDownloadListener.onJobStateUpdated(paramArrayOfJobEvent);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        i++;
      }
    }
  }

  private void notifyMapListUpdated(int paramInt)
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      if (localCacheDownloadListener == null)
      {
        this.listeners.remove(i);
      }
      else
      {
        try
        {
          localCacheDownloadListener.onMapListUpdated(paramInt);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        i++;
      }
    }
  }

  private void notifyStateRequestCompleted(MapList paramMapList1, MapList paramMapList2, JobInfo[] paramArrayOfJobInfo)
  {
    int i = 0;
    while (i < this.listeners.size())
    {
      CacheDownloadListener localCacheDownloadListener = this.listeners.get(i).get();
      if (localCacheDownloadListener == null)
      {
        this.listeners.remove(i);
      }
      else
      {
        try
        {
          // The three arguments are shared by all listeners, exactly as refresh produced them.
          localCacheDownloadListener.onStateRequestCompleted(paramMapList1, paramMapList2, paramArrayOfJobInfo);
        }
        catch (Throwable localThrowable)
        {
          localThrowable.printStackTrace();
        }
        i++;
      }
    }
  }
}
