package competent.sai.vahini;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * An activity whose list turns a horizontal swipe over a row into getSwipeItem and a tap on a row
 * into onItemClickListener. The subclass builds its list in onCreate.
 */
public abstract class SwipeListViewActivity extends Activity {

	public abstract ListView getListView();

	/**
	 * isRight is true for a swipe from left to right.
	 */
	public abstract void getSwipeItem(boolean isRight, int position);

	public abstract void onItemClickListener(ListAdapter adapter, int position);

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final ListView list = getListView();
		if (list == null) {
			return;
		}
		list.setOnTouchListener(new SwipeListViewFragment.SwipeDetector(list) {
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
}
