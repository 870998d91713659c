/*
 * Registers a React Native view group that inflates a layout holding two BlurBehindView children
 * and gives both the same continuous update mode, radius and size divider. JS changes that radius
 * on both children through the zoomLevel prop.
 */
package com.bellenix.react_native_blur_android.reactview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bellenix.react_native_blur_android.R;
import com.bellenix.react_native_blur_android.blurview.BlurBehindView;

public class BlurViewManager extends ViewGroupManager<RelativeLayout> {

	private BlurBehindView blurBehindView1,blurBehindView2;
	private int level=25;
	@Override
	public String getName() {
		return "BlurView";
	}

	@Override
	protected RelativeLayout createViewInstance(ThemedReactContext reactContext) {
		// The layout's root must be a RelativeLayout or this cast throws; it is inflated with no
		// parent for React Native to attach.
		RelativeLayout rootView= (RelativeLayout)View.inflate(reactContext.getBaseContext(), R.layout.blurlayout, null);
		BlurBehindView blurBehindView1 = rootView.findViewById(R.id.blur_behind_view1);
		BlurBehindView blurBehindView2 = rootView.findViewById(R.id.blur_behind_view2);
		// Both children get identical settings. The starting radius is level (25), which matches
		// the zoomLevel default.
		blurBehindView1.updateMode(BlurBehindView.UPDATE_CONTINUOUSLY).blurRadius(level).sizeDivider(10f);
		blurBehindView2.updateMode(BlurBehindView.UPDATE_CONTINUOUSLY).blurRadius(level).sizeDivider(10f);
		return rootView;
	}
	/**
	 * React Native calls this with 25 when JS omits or clears the prop, which matches the starting
	 * radius.
	 */
	@ReactProp(name = "zoomLevel",defaultInt = 25)
	public void setZoomLevel(View view, int zoomLevel){
		ViewGroup rootView=(ViewGroup)view;
		// The children are looked up inside the view passed in, so each BlurView instance updates
		// only its own pair.
		BlurBehindView blurBehindView1 = rootView.findViewById(R.id.blur_behind_view1);
		BlurBehindView blurBehindView2 = rootView.findViewById(R.id.blur_behind_view2);
		// Values outside 1..25 are ignored, so a zoomLevel of 0 or 30 leaves the previous radius
		// in place.
		if (zoomLevel >= 1 && zoomLevel <= 25) {
			blurBehindView1.updateMode(BlurBehindView.UPDATE_CONTINUOUSLY).blurRadius(zoomLevel).sizeDivider(10f);
			blurBehindView2.updateMode(BlurBehindView.UPDATE_CONTINUOUSLY).blurRadius(zoomLevel).sizeDivider(10f);
		}
	}



}
