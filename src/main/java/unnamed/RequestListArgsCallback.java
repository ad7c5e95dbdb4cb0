/*
 * Holds two strings and three ints for a request-list call in fields. doExecute hands them to the
 * client in their declared order.
 */
package unnamed;

import com.google.android.gms.games.internal.GamesClientImpl;

class RequestListArgsCallback extends RequestListCallback
{
  String first;
  String second;
  int firstInt;
  int secondInt;
  int thirdInt;

  @Override
  protected void doExecute(GamesClientImpl paramGamesClientImpl)
  {
    paramGamesClientImpl.a(this, this.first, this.second, this.firstInt, this.secondInt, this.thirdInt);
  }
}
