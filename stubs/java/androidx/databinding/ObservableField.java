// Stand-in for the androidx data-binding runtime's ObservableField (no registry serves it): holds
// one value and tells its callbacks when set replaces it with another.
package androidx.databinding;

public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    /**
     * Notifies only when the new value is another object than the one held, as the runtime does.
     */
    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
