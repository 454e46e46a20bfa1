// Stand-in for the 91 (ND) SDK's floating toolbar: shows nothing, records whether it is shown or recycled.
package com.nd.commplatform.gc.widget;

import android.content.Context;

public class NdToolBar {
	/** The toolbar made last, for a test to read. */
	public static NdToolBar last;
	public final int place;
	public boolean shown, recycled;

	private NdToolBar(int place) {
		this.place = place;
	}

	public static NdToolBar create(Context context, int place) {
		return last = new NdToolBar(place);
	}

	public void show() {
		shown = true;
	}

	public void recycle() {
		shown = false;
		recycled = true;
	}
}
