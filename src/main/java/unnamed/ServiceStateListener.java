/*
 * Notified by PromoServiceClient when its service connection is established or lost.
 */
package unnamed;

public interface ServiceStateListener {
	
	public void onServiceConnected();
	
	public void onServiceDisconnected();

}
