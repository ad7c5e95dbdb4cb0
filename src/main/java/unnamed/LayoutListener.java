/*
 * Callback interface that receives new left, top, right and bottom bounds.
 */
package unnamed;

public interface LayoutListener {    
    public void onBoundsChanged(int left, int top, int right, int bottom);
}
