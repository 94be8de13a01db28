/*
 * Rebuilds PagerSavedState from a Parcel and allocates its arrays for Android's Parcelable
 * machinery.
 */
package com.ralrafen.android.rightswatch.lib.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;

final class PagerSavedStateCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel in) {
		// The byte argument selects the package-visible constructor.
		return new PagerSavedState(in, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PagerSavedState[size];
	}
	
}
