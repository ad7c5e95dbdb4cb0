/*
 * Runs a batch of sync commands in the collection's iteration order on the calling thread,
 * skipping null entries.
 */
package com.yandex.auth.async;

import com.yandex.auth.analytics.DiagnosticsReporter;
import com.yandex.auth.sync.command.SyncCommand;

import java.util.Collection;

final class CommandRunnable implements Runnable
{
  private Collection commands;

  CommandRunnable(Collection collection)
  {
    commands = collection;
  }

  @Override
  public final void run()
  {
    // The cast is unchecked; an element that is not a SyncCommand fails with ClassCastException
    // when the loop reaches it.
    for (SyncCommand command : (Collection<SyncCommand>)commands)
    {
      if (command != null)
      {
        try
        {
          new StringBuilder("Will execute command: ").append(command.getName());
          command.execute();
        }
        catch (IllegalStateException e)
        {
          // An IllegalStateException ends the whole batch and the remaining commands do not run.
          // Any other Exception is reported and the loop moves on to the next command.
          throw e;
        }
        catch (Exception e)
        {
          DiagnosticsReporter.reportUnexpectedException(e);
        }
        finally
        {
          new StringBuilder("Did execute command: ").append(command.getName());
        }
      }
    }
  }
}
