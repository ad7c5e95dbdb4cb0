/*
 * Callbacks for scroll start and end, fling, pinch and rotate gestures, each reporting the current
 * range and step values.
 */
package unnamed;

public interface RangeGestureListener {
    public void onScrollStart(int currentRange, int currentStep);

    public void onScrollEnd(int currentRange, int currentStep);

    public void onFling(int currentRange, int currentStep);

    public void onPinch(int currentRange, int currentStep);

    public void onRotate(int currentRange, int currentStep);
}
