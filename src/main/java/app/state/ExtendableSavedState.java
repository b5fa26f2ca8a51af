/*
 * Saved view state that carries, beside the state handled by its superclass, String keys paired
 * with Bundle values in states. writeToParcel writes the parent state, the entry count, a string
 * array of keys and a typed array of bundles. The private Parcel constructor reads them back in
 * the same order, so the two must change together.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import n.i_2;

import t0.a_2;

public class ExtendableSavedState extends a_2 {
    /**
     * The ClassLoaderCreator form lets the platform supply a class loader for the parent state;
     * the plain form passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override // android.os.Parcelable.ClassLoaderCreator
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override // android.os.Parcelable.Creator
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
    public final i_2 states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new i_2();
    }

    private ExtendableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        int keysCount = source.readInt();
        // Both arrays are pre-sized from the stored count because readStringArray and
        // readTypedArray fill an existing array of matching length.
        String[] keys = new String[keysCount];
        source.readStringArray(keys);
        Bundle[] values = new Bundle[keysCount];
        source.readTypedArray(values, Bundle.CREATOR);

        this.states = new i_2(keysCount);
        // Re-adds the entries pairwise, key i with bundle i; e.g. count 2 with keys [a, b] pairs a
        // with the first bundle and b with the second.
        for (int i = 0; i < keysCount; i++) {
            this.states.put(keys[i], values[i]);
        }
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        int size = this.states.size();
        out.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];
        // Flattens states into parallel arrays so that index i in keys matches index i in values,
        // which the reading constructor relies on.
        for (int i = 0; i < size; i++) {
            keys[i] = (String) this.states.f(i);
            values[i] = (Bundle) this.states.k(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(values, 0);
    }
}
