/*
 * Feeds a ViewPager one full-screen page per image string in the given list, loading each image
 * with Glide.
 */
package com.bravelia.jewelkonnect.Events;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.bravelia.jewelkonnect.R;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {

	private Context context;

	ArrayList<String> list_members;

	private LayoutInflater inflater;

	// constructor
	public FullScreenImageAdapter(Context context, ArrayList<String> list_members) {

		this.context = context;

		this.list_members=list_members;

		inflater = LayoutInflater.from(context);

	}

	/**
	 * The object here is the inflated page returned by instantiateItem, so removing it from the
	 * container undoes that call.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);

	}

	@Override
	public int getCount() {

		return list_members.size();

	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {

		// The page is inflated without attaching so it can be added explicitly below. The page
		// view itself is the key the pager tracks, which is why isViewFromObject compares by
		// equality.
		View imageLayout = inflater.inflate(R.layout.layout_fullscreen_image, view, false);

		ImageView imgDisplay;

		imgDisplay = imageLayout.findViewById(R.id.image);

		Glide.with(context)
				.load(list_members.get(position))
				.signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
				.into(imgDisplay);
		view.addView(imageLayout, 0);

		return imageLayout;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view.equals(object);

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null means the pager keeps no adapter state across recreation, and restoreState
	 * has nothing to restore.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

}
