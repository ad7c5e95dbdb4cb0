/*
 * Callback a worker uses to hand back a result or to report that it finished, passing itself and a
 * success flag.
 */
package unnamed;

public interface ResultCallback3
{


    public abstract void onResult(Object obj);

    public abstract void onFinished(Object s, boolean b);

}
