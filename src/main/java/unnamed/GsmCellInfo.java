/*
 * Reads the current GSM cell id, location area code and the two parts of the operator code, and
 * sets valid only when all of them could be read.
 */
package unnamed;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

public final class GsmCellInfo {

    public int cellId;
    public int locationAreaCode;

    public String mccMnc;
    public String mnc;

    public boolean valid = false;

    GsmCellInfo(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        CellLocation cl = manager.getCellLocation();
        String networkOperator = manager.getNetworkOperator();

        // valid stays false and the fields keep their defaults for a non-GSM cell location or for
        // an operator string that is missing or shorter than three characters. For the operator
        // string "12345", mccMnc becomes "123" and mnc becomes "45".
        if ((cl instanceof GsmCellLocation) && (networkOperator != null) && networkOperator.length() >= 3) {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cl;
            cellId = gsmCellLocation.getCid();
            locationAreaCode = gsmCellLocation.getLac();

            mccMnc = networkOperator.substring(0, 3);
            mnc = networkOperator.substring(3);
            valid = true;
        }
    }

    public static GsmCellInfo fromContext(Context context) {
        return new GsmCellInfo(context);
    }
}
