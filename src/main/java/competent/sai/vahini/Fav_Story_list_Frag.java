/*
 * Reads favourite stories into two parallel lists, shows them through an inner ArrayAdapter, and
 * handles the row gestures that SwipeListViewFragment passes in. onCreateView loads the rows and
 * sets the background from the theme preference. A tap hands the selected story to Fav_Story_frag
 * through the transaction prepared in onCreateView. A swipe slides the row off, deletes it from
 * the table and, 200 ms later, drops it from both lists and sets a new adapter. The two lists must
 * stay index-aligned, because a list position is used to read from and remove from both of them.
 */
package competent.sai.vahini;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Lists favourite stories from tbfavstory and deletes one when its row is swiped either way. The
 * database opened in onCreateView is closed in onStop and opened again in onStart.
 */
public class Fav_Story_list_Frag extends SwipeListViewFragment {
	
	
	SQLiteDatabase db;
	Cursor cursor;
	ListView lv;
	String date_item,date,date_text;
	String month_name;
	String thought_item,thought;
	String[] date_tokens;
	FragmentManager fm;
	/**
	 * myfavlist holds column 2 and date_list_intent holds column 1 of each tbfavstory row, in
	 * cursor order, so index i in one list belongs with index i in the other, and adapter
	 * positions are these indexes.
	 */
	ArrayList<String> myfavlist,date_list,date_list_intent;
	/**
	 * Created once in onCreateView and reused, together with fav_story_frag, by each tap in
	 * onItemClickListener.
	 */
	FragmentTransaction tr;
	Fav_Story_frag fav_story_frag;
	int size=0;
	DataBaseHelper myDbHelper;
	LinearLayout myListFav;
	Global global;
	Typeface t_2;
	Button button;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.custom_list_view, container, false);
		 global=(Global) getActivity().getApplicationContext();
		global.setValue(2);
		fm=getActivity().getSupportFragmentManager();
		tr=fm.beginTransaction();
		fav_story_frag=new Fav_Story_frag();
		t_2=Typeface.createFromAsset(getActivity().getAssets(), "ufonts.com_helvetica_neue_bold.ttf");

		myfavlist=new ArrayList<String>();
		date_list=new ArrayList<String>();
		date_list_intent=new ArrayList<String>();

		lv=(ListView)v.findViewById(R.id.listview);

		try {

			// The handle stays in db for the swipe deletes. Any exception here, such as the table
			// not existing, is swallowed, and the list then shows only the rows read before the
			// failure, or none if the query itself fails.
			db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			cursor=db.rawQuery("select * from tbfavstory", null);

			if (cursor!=null) {
				if (cursor.getCount()>0) {
					cursor.moveToFirst();
					myfavlist=new ArrayList<String>();
					while (!cursor.isAfterLast()) {

						// Column 2 is shown as the title and is also the value later matched when
						// deleting; column 1 is the text passed on to Fav_Story_frag.
						myfavlist.add(cursor.getString(2).toString());
						date_list_intent.add(cursor.getString(1).toString());
						cursor.moveToNext();
						size++;

					}

				}
				cursor.close();
			}
		} catch (Exception e) {
		}

		int length=myfavlist.size();
		// The adapter keeps these same list objects in its fields, so it reads exactly what the
		// swipe handlers remove from.
		ItemAdapterStory myItem=new ItemAdapterStory(getActivity(), R.layout.custom_list_view,myfavlist ,date_list_intent);
		lv.setAdapter(myItem);
		myListFav=(LinearLayout)v.findViewById(R.id.custom_list_layout);
		
		SharedPreferences mySettings = getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE);
		// A missing preference falls back to "5", which picks drawable e; a value outside "1" to
		// "6" leaves the layout's own background.
		String theme = mySettings.getString("themes","5");
		if(theme.equals("1"))//customthemeselection
		{
			myListFav.setBackgroundResource(R.drawable.a);
		}
		else if(theme.equals("2"))
		{
			myListFav.setBackgroundResource(R.drawable.b);
		}
		else if(theme.equals("3"))
		{
			myListFav.setBackgroundResource(R.drawable.c);
		}
		else if(theme.equals("4"))
		{
			myListFav.setBackgroundResource(R.drawable.d);
		}
		else if(theme.equals("5"))
		{
			myListFav.setBackgroundResource(R.drawable.e);
		}

		else if(theme.equals("6"))
		{
			myListFav.setBackgroundResource(R.drawable.f);
		}	

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				lv.getAdapter();

			}

		});
		return v;
	}


	/**
	 * Builds each row from two TextViews: the title, in the outer fragment's bold typeface t_2,
	 * and the story text, clipped to two lines in the typeface chosen by the "font" preference.
	 */
	class ItemAdapterStory  extends ArrayAdapter<String> {
		View rowView;
		Context context;
		Cursor cursor;
		private ArrayList<String> objects = new ArrayList<String>();
		SQLiteDatabase db;
		DataBaseHelper myDbHelper;
		String date_text;
		TextView date,thought,textView;
		Button delete;
		ListView lv;

		String month_name;
		String [] date_tokens;
		StringBuilder text;
		int size=0;
		ArrayList<String> date_list_intent=new ArrayList<String>();
		private ArrayList<String> date_list=new ArrayList<String>();


		public ItemAdapterStory(Context context, int textViewResourceId,
				ArrayList<String> objects,ArrayList<String> date_list) {
			super(context, textViewResourceId, objects);
			this.objects = objects;
			this.context=context;
			this.date_list=date_list;

		}
		public View getView(int position, View convertView, ViewGroup parent) {

			try {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated on every call; convertView is not reused.
				rowView = inflater.inflate(R.layout.custom_row_view_fragment, parent, false);

				TextView thought = (TextView) rowView.findViewById(R.id.textthought);
				TextView date = (TextView) rowView.findViewById(R.id.textdate);

				// The view named thought gets date_list (column 1) and the view named date gets
				// objects (column 2), so the view names do not match their content.
				thought.setText(date_list.get(position));//setting story text
				thought.setMaxLines(2);
				date.setText(objects.get(position));//setting story name
				date.setTypeface(t_2);
				
				SharedPreferences myPref=getActivity().getSharedPreferences("myPrefs", getActivity().MODE_PRIVATE);
				String theme=myPref.getString("themes", "5");

				// Font defaults to "4", which loads Enriqueta. A value outside "1" to "6" keeps
				// the layout's typeface. Each call loads the typeface from assets again.
				String font=myPref.getString("font", "4");
				Typeface type;
				if (font.equals("1")) {

					type=Typeface.createFromAsset(getActivity().getAssets(),"Dubiel.ttf");
					thought.setTypeface(type);


				} else if(font.equals("2")) {

					type=Typeface.createFromAsset(getActivity().getAssets(),"LANENAR_.ttf");
					thought.setTypeface(type);



				}else if(font.equals("3")) {

					type=Typeface.createFromAsset(getActivity().getAssets(),"Pompiere-Regular.otf");
					thought.setTypeface(type);



				}else if(font.equals("4")) {
					type=Typeface.createFromAsset(getActivity().getAssets(),"Enriqueta-Regular.ttf");
					thought.setTypeface(type);



				}else if(font.equals("5")) {
					type=Typeface.createFromAsset(getActivity().getAssets(),"Oranienbaum-Regular.ttf");
					thought.setTypeface(type);



				}else if(font.equals("6")) {
					type=Typeface.createFromAsset(getActivity().getAssets(),"Playball-Regular.ttf");
					thought.setTypeface(type);



				}

			} catch (Exception e) {
			}

			return rowView;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
		// The view, and so the open in onCreateView, is kept when the fragment only restarts.
		if (db==null || !db.isOpen())
			db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		db.close();
	}

	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
		try {
			Bundle bundle=new Bundle();
			// The tapped position reads both lists, so column 1 goes under "story" and column 2
			// under "story_name" of the same row.
			bundle.putString("story", date_list_intent.get(position));
			bundle.putString("story_name",myfavlist.get(position));
			fav_story_frag.setArguments(bundle);
			tr.setCustomAnimations(R.anim.anim_in, R.anim.anin_left_out);
			tr.replace(R.id.content, fav_story_frag);
			tr.commit();
			
		} catch (Exception e) {
		}
		
		
	}
	@Override
	public ListView getListView() {
		return lv;
	}

	@Override
	public void getSwipeItem(boolean isRight,final int position) {
		// Both branches are identical apart from the direction of the slide-out animation.
		if (isRight) {
			try {
				// getChildAt counts only the rows on screen, so the adapter position is offset by
				// the first visible one: position 7 with row 5 at the top gives child 2.
				View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
				Animation animation = outToRightAnimation();
				view.startAnimation(animation);
				// rawQuery only builds a cursor; the getCount call makes it run the statement,
				// which is what carries out the delete. The bound value is the column 2 entry of
				// this row, matched against the date column.
				Cursor cursor=db.rawQuery("delete from tbfavstory where date=?",new String[]{myfavlist.get(position).toString()});
				if (cursor!=null) {
					if (cursor.getCount()>0) {
						cursor.moveToFirst();

					}
					cursor.close();
				}
				// Waiting 200 ms, the length of the slide-out, lets the animation finish before
				// the list is rebuilt. Removing the same index from both lists keeps them aligned.
				// position is final so that the Runnable can use it.
				Handler handler = new Handler(); 
				final Runnable r = new Runnable() {
					public void run() {
						myfavlist.remove(position);
						date_list_intent.remove(position);
						int length=myfavlist.size();
						ItemAdapterStory myItem=new ItemAdapterStory(getActivity(), R.layout.custom_list_view,myfavlist ,date_list_intent);
						lv.setAdapter(myItem);
						
					}
				};

				handler.postDelayed(r, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if (!isRight) {
			try {
				View view = lv.getChildAt(position - lv.getFirstVisiblePosition());
				Animation animation = outToLeftAnimation();
				view.startAnimation(animation);
				Cursor cursor=db.rawQuery("delete from tbfavstory where date=?",new String[]{myfavlist.get(position).toString()});
				if (cursor!=null) {
					if (cursor.getCount()>0) {
						cursor.moveToFirst();

					}
					cursor.close();
				}
				Handler handler = new Handler(); 
				final Runnable r = new Runnable() {
					public void run() {
						myfavlist.remove(position);
						date_list_intent.remove(position);
						int length=myfavlist.size();
						ItemAdapterStory myItem=new ItemAdapterStory(getActivity(), R.layout.custom_list_view,myfavlist ,date_list_intent);
						lv.setAdapter(myItem);
						
						

					}
				};

				handler.postDelayed(r, 200);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * Moves the row one full parent width to the left of where it starts, with no vertical change,
	 * speeding up over 200 ms; the delay in getSwipeItem matches this duration.
	 */
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, -1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f,                                                            
				Animation.RELATIVE_TO_PARENT, 0.0f 
				);
		outtoLeft.setDuration(200);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	/**
	 * Mirror of outToLeftAnimation, ending one parent width to the right.
	 */
	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, 
				Animation.RELATIVE_TO_PARENT, 1.0f, 
				Animation.RELATIVE_TO_PARENT, 0.0f,                                                            
				Animation.RELATIVE_TO_PARENT, 0.0f 
				);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
}
