/*
 * Callback that receives an integer result code and a Bundle of result data.
 */
package unnamed;

import android.os.Bundle;

public interface ResultCallback2 {

	public void onReceiveResult(int resultCode, Bundle resultData);
	
}
