package competent.sai.vahini;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A fragment whose list turns a horizontal swipe over a row into getSwipeItem and a tap on a row
 * into onItemClickListener. The subclass builds its list in onCreateView.
 */
public abstract class SwipeListViewFragment extends Fragment {

	public abstract ListView getListView();

	/**
	 * isRight is true for a swipe from left to right.
	 */
	public abstract void getSwipeItem(boolean isRight, int position);

	public abstract void onItemClickListener(ListAdapter adapter, int position);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final ListView list = getListView();
		if (list == null) {
			return;
		}
		list.setOnTouchListener(new SwipeDetector(list) {
			@Override
			void onSwipe(boolean isRight, int position) {
				getSwipeItem(isRight, position);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClickListener(list.getAdapter(), position);
			}
		});
	}

	/**
	 * Watches the touches on a list: a move that is wider than SWIPE_DP and wider than it is tall,
	 * starting and ending inside the list, is a swipe over the row where it began. The list gets
	 * a cancel for it, so a swipe is never also a tap.
	 */
	abstract static class SwipeDetector implements View.OnTouchListener {

		static final int SWIPE_DP = 60;

		private final ListView list;
		private float downX, downY;
		private int downPosition = ListView.INVALID_POSITION;

		SwipeDetector(ListView list) {
			this.list = list;
		}

		abstract void onSwipe(boolean isRight, int position);

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downPosition = list.pointToPosition((int) downX, (int) downY);
				return false;
			case MotionEvent.ACTION_UP:
				int position = downPosition;
				downPosition = ListView.INVALID_POSITION;
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				float threshold = SWIPE_DP * list.getResources().getDisplayMetrics().density;
				if (position != ListView.INVALID_POSITION && Math.abs(dx) > threshold
						&& Math.abs(dx) > Math.abs(dy)) {
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					list.onTouchEvent(cancel);
					cancel.recycle();
					onSwipe(dx > 0, position);
					return true;
				}
				return false;
			case MotionEvent.ACTION_CANCEL:
				downPosition = ListView.INVALID_POSITION;
				return false;
			default:
				return false;
			}
		}
	}
}
