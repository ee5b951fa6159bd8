// Stand-in for kankan wheel's OnWheelScrollListener (android-wheel, not served by any registry):
// told when the user starts and finishes moving a wheel.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
