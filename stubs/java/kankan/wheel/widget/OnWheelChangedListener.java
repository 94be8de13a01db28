/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves.
 * Written from the app's callers: ClassificationDialogFragment's Company/Scope/LevelChangedListener.
 */
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
