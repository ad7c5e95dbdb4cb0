/*
 * Provides one process-wide cached thread pool. submitCommands wraps a whole batch of SyncCommands
 * in a single CommandRunnable, so commands in one batch run one after another on one pooled
 * thread. Separate batches and plain submitted Runnables may run concurrently.
 */
package com.yandex.auth.async;

import com.yandex.auth.sync.command.SyncCommand;
import com.yandex.auth.util.AuthUtils;

import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CommandExecutor
{
  private static final Object LOCK = new Object();
  /**
   * volatile is needed for the double-checked locking in getInstance to publish a fully built
   * instance.
   */
  private static volatile CommandExecutor instance;

  private ExecutorService executor;

  static final String TAG = AuthUtils.getLogTag(CommandExecutor.class);

  private CommandExecutor()
  {
    executor = Executors.newCachedThreadPool();
  }

  public static CommandExecutor getInstance()
  {
    if (instance == null)
    {
      synchronized (LOCK)
      {
        if (instance == null)
        {
          instance = new CommandExecutor();
        }
      }
    }
    return instance;
  }

  public final Future<?> submit(Runnable task)
  {
    return executor.submit(task);
  }

  public final void submitCommands(Collection<SyncCommand> commands)
  {
    new StringBuilder("Start submit commands: ").append(commands);
    // A batch that isCollectionEmpty reports as empty is not scheduled at all.
    if (!AuthUtils.isCollectionEmpty(commands))
    {
      executor.execute(new CommandRunnable(commands));
    }
    new StringBuilder("Finish submit commands: ").append(commands);
  }
}
