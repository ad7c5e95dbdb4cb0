/*
 * Names the columns, the default projection, the content URI and the MIME type for the labels
 * table served by LabelsProvider, along with numeric mode constants. The column names are the ones
 * LabelsDatabaseHelper uses to create the mylabels table.
 */
package unnamed;

import android.net.Uri;
import android.provider.BaseColumns;

import ru.yandex.yandexmapt.labels.LabelsProvider;

public final class LabelsContract implements BaseColumns {	
	private LabelsContract(){
		
	}
	
	public static final String idColumn = "_id";
	public static final String nameColumn = "label_name";
	public static final String nameLowerColumn = "label_name_tolower";
	public static final String latColumn = "lat";
	public static final String lonColumn = "lon";
	public static final String geocodeColumn = "geocode";
	public static final String dateColumn = "date";
	public static final String oidColumn = "oid";
	public static final String dataColumn = "o_data";
    /**
     * Lists all nine columns in table order, so a query with this projection returns every stored
     * field of a label.
     */
    public static final String[] projection = new String[] {
		    idColumn,
		    nameColumn,
		    nameLowerColumn,
		    latColumn,
		    lonColumn,
		    geocodeColumn,
		    dateColumn,
		    oidColumn,
		    dataColumn
		};
	
	/**
	 * Built once, when the class loads, from the provider's authority and the mylabels path.
	 */
	public static final Uri contentUri = Uri.parse("content://" + LabelsProvider.getAuthority() + "/mylabels");
	public static final String contentType = "vnd.android.cursor.dir/vnd.ru.yandex.labels.mylabels";
	
	public static final int modeNone = 0;
    public static final int modeOne = 1;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    public static final int modeSeven = 7;
    public static final int modeEight = 8;
}
