/*
 * Supplies a ViewPager with one ImageView page per drawable in imageArray. In theme-select mode
 * (themeSelectMode 1) the drawable is stretched as the page background. A tap saves position + 1
 * under "themes" in myPrefs, the value Thought_List reads, and shows a brief animated popup. Any
 * other mode shows the drawable as the page image with no tap handling. The width passed in only
 * sets how long the popup stays up.
 */
package competent.sai.vahini;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Drawable resource ids, one per page. The array's length is the page count.
	 */
	int[] imageArray;
	Context context;
	PopupWindow pwindo;
	SharedPreferences myPrefs;
	int width;
	/**
	 * 1 turns on theme selection by tap, and any other value makes the pages display-only.
	 */
	int themeSelectMode;

	public ViewPagerAdapter(Context mcontexts, int[] imgArra, int width,
			int themeSelectMode) {
		imageArray = imgArra;
		context = mcontexts;
		this.width = width;
		this.themeSelectMode = themeSelectMode;
		myPrefs = mcontexts.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return imageArray.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own ImageView, so the key that instantiateItem returns is the view
		// itself.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(View collection, final int position) {
		ImageView view = null;
		view = new ImageView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		if (themeSelectMode == 1) {
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setBackgroundResource(imageArray[position]);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping page 0 stores "1" and tapping page 3 stores "4". The popup is shown
					// before the choice is committed.
					if (themeSelectMode == 1) {
						initiatePopupWindow();
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("themes",
								String.valueOf(position + 1));
						prefsEditor.commit();
					}

				}

				private void initiatePopupWindow() {
					try {
						LayoutInflater inflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

						View layout = inflater.inflate(R.layout.popup_window,
								null);

						// A focusable 200x200 px popup centred in the window. Any failure while
						// building it is ignored.
						pwindo = new PopupWindow(layout, 200, 200, true);
						pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

						ImageView img = (ImageView) layout
								.findViewById(R.id.img);
						Animation anim = AnimationUtils.loadAnimation(context,
								R.anim.animation);
						img.startAnimation(anim);

						// dismiss the popup after a delay depending on screen width
						if (width < 320) {
						// The dismiss delay depends on width: below 480, or 1080 and up, it is 500
						// ms, and from 480 to 1079 it is 2000 ms. A width of 720 waits 2000 ms.
						final	Handler handle = new Handler();
							handle.postDelayed(new Runnable() {

								@Override
								public void run() {
									pwindo.dismiss();
									Log.i("0", "loop called");
								}
							}, 500);
						} else if (width >= 320 && width < 480) {
							final Handler handle = new Handler();
							handle.postDelayed(new Runnable() {

								@Override
								public void run() {
									pwindo.dismiss();
									Log.i("1", "loop called");
								}
							}, 500);
						} else if (width >= 480 && width < 720) {
							final Handler handle = new Handler();
							handle.postDelayed(new Runnable() {

								@Override
								public void run() {
									pwindo.dismiss();
									Log.i("2", "loop called");
								}
							}, 2000);
						} else if (width >= 720 && width < 1080) {
							final Handler handle = new Handler();
							handle.postDelayed(new Runnable() {

								@Override
								public void run() {
									pwindo.dismiss();
									Log.i("3", "loop called");
								}
							}, 2000);
						} else if (width >= 1080) {
							final Handler handle = new Handler();
							handle.postDelayed(new Runnable() {

								@Override
								public void run() {
									pwindo.dismiss();
									Log.i("3", "loop called");
								}
							}, 500);
						}

					} catch (Exception e) {

					}

				}

			});
		} else {
			// Outside select mode the drawable keeps its own scaling and no click listener is
			// attached.
			view.setImageResource(imageArray[position]);
		}
		((ViewPager) collection).addView(view, 0);
		return view;
	}

	/**
	 * Removes the page view that instantiateItem added.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public Parcelable saveState() {
		// The adapter keeps no state across a restore.
		return null;
	}
}
