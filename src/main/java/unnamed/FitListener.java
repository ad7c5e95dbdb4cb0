/*
 * Callback interface with one method that receives a visibility flag.
 */
package unnamed;

public interface FitListener {
    public void onVisibilityChanged(boolean isVisible);    
}
