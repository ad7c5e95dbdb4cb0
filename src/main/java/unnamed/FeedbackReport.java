/*
 * Holds one feedback report: an operator id plus three parallel lists of names, values and byte
 * payloads. addEntry appends to all three lists together, so index i in each list belongs to the
 * same entry. The getters return new arrays, in the shape Downloader.buildMultipartBody takes.
 */
package unnamed;

import java.util.ArrayList;

public class FeedbackReport {

	private String operatorId;
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<String> values = new ArrayList<String>();
	private final ArrayList<byte[]> payloads = new ArrayList<byte[]>();
	
	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String[] getNames() {
		return names.toArray(new String[0]);
	}

	public String[] getValues() {
		return values.toArray(new String[0]);
	}

	public byte[][] getPayloads() {
		return payloads.toArray(new byte[0][0]);
	}
	
	public void addEntry(String name, String value, String description) {
		names.add(name);
		values.add(value);
		// The description is encoded with the platform default charset.
		payloads.add(description.getBytes());	
	}

}
