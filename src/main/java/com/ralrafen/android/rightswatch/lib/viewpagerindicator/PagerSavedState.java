/*
 * Saves a pager's current page alongside the view's superclass state in a Parcel, and restores it
 * through CREATOR.
 */
package com.ralrafen.android.rightswatch.lib.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class PagerSavedState extends View.BaseSavedState {
	
    int currentPage;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.currentPage);
    }

    public static final Parcelable.Creator CREATOR = new PagerSavedStateCreator();
    
    public PagerSavedState(Parcelable superState) {
        super(superState);
    }

    private PagerSavedState(Parcel in) {
        super(in);
        // Read after super(in), matching writeToParcel's order of super state, then int.
        this.currentPage = in.readInt();
    }

	PagerSavedState(Parcel in, byte unused) {
		// Lets the package's creator reach the private constructor.
		this(in);
	}

}
