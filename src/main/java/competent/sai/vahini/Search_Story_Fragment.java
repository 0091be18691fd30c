/*
 * Searches the local SQLite table tbstory for stories whose subject contains a typed word, lists
 * the hits with a count, and opens the chosen story in Search_Story_Item_Frag. onCreateView sets
 * up the views, applies the saved theme background and hooks both the button and the Enter key to
 * call(). call() runs the query, fills four parallel lists from the cursor and hands them to the
 * inner ItemAdapterNew for drawing. The Global application object is shared state: the search text
 * is saved there on each pick, and when its call-by-search flag reads "true", onCreateView puts
 * the text back and searches again.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.util.ArrayList;

public class Search_Story_Fragment extends Fragment{
	ListView lv;
	String chec;
	EditText et;	TextView count;
	/**
	 * Bold Helvetica Neue face, loaded once in onCreateView and reused by the adapter for the
	 * textdate view of every row.
	 */
	Typeface t_2;
	FragmentManager fm;
	Button search_btn;
	FragmentTransaction tr;
	Global global;
	Search_Story_Item_Frag search_item_frag;
	 DataBaseHelper myDbHelper;
	
	  SQLiteDatabase db;
	  Cursor cursor;
	  ContentValues cv; 
		  BufferedReader br;
		    StringBuilder text;
		   
		   TextView story_h_tv; 
		   LinearLayout search;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.search_story_fragment, container,false);
		// This handle is used until onStop closes it; each search then opens a new one.
		db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		global=(Global)getActivity().getApplicationContext();
		global.setValue(4);
		fm=getActivity().getSupportFragmentManager();  //getting fragment manager  
		tr= fm.beginTransaction(); //  transaction  
		 t_2=Typeface.createFromAsset(getActivity().getAssets(),"ufonts.com_helvetica_neue_bold.ttf");
		search_item_frag =new Search_Story_Item_Frag();
		count=(TextView)v.findViewById(R.id.count);
		lv=(ListView)v.findViewById(R.id.listview_search_storySearch);  //listview
		et=(EditText)v.findViewById(R.id.editText_storySearch);
		story_h_tv =(TextView)v.findViewById(R.id.textthought);
		search=(LinearLayout)v.findViewById(R.id.search_story);
	SharedPreferences myPref =getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
		
		// A saved theme of "1" to "6" picks background a to f; with nothing saved, the default "5"
		// gives e, and any other string keeps the layout's own background.
		String themes =  myPref.getString("themes","5");
		if (themes.equals("1")){
       	 search.setBackgroundResource(R.drawable.a);	
		}else if (themes.equals("2")){
	       	 search.setBackgroundResource(R.drawable.b);	
		}
		else if (themes.equals("3")){
	       	 search.setBackgroundResource(R.drawable.c);	
		}else if (themes.equals("4")){
	       	 search.setBackgroundResource(R.drawable.d);	
		}
		else if (themes.equals("5")){
	       	 search.setBackgroundResource(R.drawable.e);	
		}else if (themes.equals("6")){
	       	 search.setBackgroundResource(R.drawable.f);	
		}
		search_btn=(Button)v.findViewById(R.id.search_btn_id_storySearch);
		search_btn.setOnClickListener(new View.OnClickListener(){ // setting click method
			@SuppressLint({ "NewApi", "NewApi" })
			@Override
			public void onClick(View v) {	
				call();
			}
		});
		View.OnKeyListener onEnter = new View.OnKeyListener(){  // pressing enter runs the search
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        // Only a key-down of Enter is consumed by returning true, so the key-up and every
		        // other key go on to the EditText's normal handling; without the action check, one
		        // press would search twice.
		        if(event.getAction() == KeyEvent.ACTION_DOWN)
		        {
		        	if(keyCode == KeyEvent.KEYCODE_ENTER)
		          {
		        		call(); 
		              return true;  
		          }
		        }               
		        return false;
		    }
		};
		  et.setOnKeyListener(onEnter);
		  // The flag is compared as a string, ignoring case, and the search runs before the view
		  // is returned, so the list is already filled when it first shows.
		  if(global.getCallBySearch().equalsIgnoreCase("true")){
			  et.setText(global.getStory_text().toString());  // refill the previously typed word and run the search again
			  call();
		  }
		
		return v;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart( getActivity()); 
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
		db.close();
	}

	 /**
	  * Hides the keyboard, then searches for the EditText text; empty text only shows a prompt
	  * toast, and any exception during the query or list setup shows the no-match toast instead.
	  */
	 public void call(){
		 InputMethodManager imm =   (InputMethodManager)getActivity().getSystemService(//hide key board
		           Context.INPUT_METHOD_SERVICE);
		      imm.hideSoftInputFromWindow(et.getWindowToken(), 0);

		final String text_to_search=et.getText().toString();		
		
		if(text_to_search.length()>0){
			try{ 
				// The database is opened again on every search because onStop closes it; the
				// previous handle is closed first.
				db.close();
				db=getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
				// The six patterns match the word as a whole word: inside ("% w %"), as the full
				// subject, followed by a space, at the end ("% w"), after a leading space, or at
				// the start ("w %"). For "love", "true love story" hits the first and "love
				// stories" the last, while "lovely" matches none. The word is a bound argument,
				// but any % or _ typed in it still act as wildcards.
				cursor=db.rawQuery("select * from tbstory where subject like ?"
						+" or subject like ?"
						+" or subject like ?"
						+" or subject like ?"
						+" or subject like ?"
						+" or subject like ?", new String[]{
						"% "+text_to_search+" %",
						text_to_search,
						text_to_search+" ",
						"% "+text_to_search,
						" "+text_to_search,
						text_to_search+" %"});
			// When no row matches, the list and the count are cleared and the no-match message is
			// shown.
			if (cursor!=null && cursor.getCount()>0){
 			cursor.moveToFirst(); //  moving to first position of cursor 
 			// The four lists are parallel, so index i in each comes from the same row; STORY_HEAD
 			// and STORY_PATH are final because the click listener reads them later.
 			final ArrayList<String> STORY_HEAD=new ArrayList<String>(); //declaring array list
 		    ArrayList<String> WEEK=new ArrayList<String>();
 		    ArrayList<String> YEAR=new ArrayList<String>();
			final ArrayList<String> STORY_PATH=new ArrayList<String>();
			while(cursor.isAfterLast()==false){ 
				// Columns are read by position (2 week, 3 year, 4 head, 5 path), so changing
				// tbstory's column order changes what each list holds; a null cell throws on
				// toString and ends in the catch.
				STORY_PATH.add(cursor.getString(5).toString());//adding cursor value in arraylist
				STORY_HEAD.add(cursor.getString(4).toString());
				 YEAR.add(cursor.getString(3).toString());//adding cursor value in arraylist
				 WEEK.add(cursor.getString(2).toString());
			              
				cursor.moveToNext(); // to get to next cursor  
			}
			
			// Both branches write the same text; for example, three rows give "3 Stories found".
			if(STORY_HEAD.size()<=1){
				count.setText(String.valueOf(STORY_HEAD.size()).toString()+" Stories found");
			}else{
				count.setText(String.valueOf(STORY_HEAD.size()).toString()+" Stories found");
			}
			
			// The adapter draws one row per STORY_HEAD entry; the layout id passed here is not the
			// one getView inflates.
			ItemAdapterNew adapter=new ItemAdapterNew(getActivity(),R.layout.search_story,STORY_HEAD,STORY_PATH,YEAR,WEEK);	// initialising itemadapter
			lv.setAdapter(adapter);  // adapter set to listview		
			lv.setOnScrollListener(new AbsListView.OnScrollListener(){
				 @Override
				    public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount){}
				 @Override
				    public void onScrollStateChanged(AbsListView view,int scrollState){
					 // The rows are redrawn once scrolling stops.
					 if (scrollState == SCROLL_STATE_IDLE){
				    lv.invalidateViews();
					 }
				    }
				});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The current EditText text is stored, not the text that was searched, so
					// edits made after the search are what onCreateView puts back.
					String data=et.getText().toString(); // getting data from editText
					global.setStory_text(data); // passing data to global class
					Bundle bundle=new Bundle();//bundle
					bundle.putString("STORY_HEAD",STORY_HEAD.get(position));// passing header value to bundle
					bundle.putString("STORY_PATH", STORY_PATH.get(position));// passing path of story to bundle
					// Besides the chosen pair, the whole head and path lists go to the item
					// fragment in result order.
					bundle.putStringArrayList("Story_Head_list", STORY_HEAD);
					bundle.putStringArrayList("Story_Path_list", STORY_PATH);
					// A new fragment is made for each click, because arguments can only be set
					// before a fragment is attached.
					search_item_frag=new Search_Story_Item_Frag();
					search_item_frag.setArguments(bundle);// sending bundle to Search_Story_Item_Frag
					// A new transaction is begun each time, since a FragmentTransaction can be
					// committed only once; no back stack entry is added for this replace.
					tr=fm.beginTransaction();
					tr.setCustomAnimations(R.anim.anim_in, R.anim.anin_left_out);
					 tr.replace(R.id.content,search_item_frag); // show the selected story
				     tr.commit(); //commit the transaction
				}
				
			});

			}else{
				count.setText("0 Stories found");
				lv.setAdapter(null);
				Toast.makeText(getActivity(),"No match found. Sorry for inconveince..",Toast.LENGTH_SHORT).show();
			}
			cursor.close();
			}catch(Exception e){
				   Toast.makeText(getActivity(),"No match found. Sorry for inconveince..",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(getActivity(),"Please enter some text!",Toast.LENGTH_SHORT).show();
		}

	    }
	    
	    /**
	     * Inner adapter, so it can reach the fragment's getActivity() and t_2. The ArrayAdapter
	     * count comes from storyhead, and storypath must be at least as long because it is read at
	     * the same position.
	     */
	    class ItemAdapterNew extends ArrayAdapter<String> { 
			View rowView; // View object of custom row xml
			TextView textView; // Object to hold text view value
			Context context; // Context object
			String month_name;
			Button delete;
			ListView lv;
			String thought_item;
			TextView date;
			String date_item;
			String date_text; 
			String[] date_tokens;
			ArrayList<String> storyhead_ = new ArrayList<String>();  //declaring array list
			 ArrayList<String> year_ = new ArrayList<String>();
			 ArrayList<String> storypath_ = new ArrayList<String>();
			 ArrayList<String> week_ = new ArrayList<String>();
			public ItemAdapterNew(Context context, int textViewResourceId,ArrayList<String> storyhead,ArrayList<String> storypath,ArrayList<String> week,ArrayList<String> year) {
				super(context, textViewResourceId, storyhead);
				this.context = context; // assigning context
				storyhead_ = storyhead; // assigning list values
				year_ = year;
				 week_ = week;
				 storypath_=storypath;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// Every call inflates a new row and ignores convertView, and also reads
				// preferences and loads a font asset, so each draw repeats this work, including
				// the redraws after scrolling stops.
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // managing and getting layout
				rowView = inflater.inflate(R.layout.custum_row_view_fragment,
						parent, false); // custom layout using row view
				TextView story_h_tv =(TextView)rowView.findViewById(R.id.textthought);  //declaring views
				 
				TextView date = (TextView) rowView.findViewById(R.id.textdate); // declaring views
				
				// The textdate view shows the head from column 4, and textthought below shows the
				// text from column 5.
				date.setText(storyhead_.get(position).toString());
				date.setTypeface(t_2);
				ArrayList<String> numberz_arr = new ArrayList<String>();  // declaring arraylist
				for(int i=0;i<=storyhead_.size(); i++){
					numberz_arr.add(String.valueOf(i+1));
					//  to add values to arraylist
				}
				  SharedPreferences myPref =getActivity().getSharedPreferences("myPrefs",Context.MODE_PRIVATE);
				  String themes =  myPref.getString("themes","5");
				  String font =  myPref.getString("font","4");
				  // A font preference of "1" to "6" picks one of six asset faces for textthought;
				  // the default "4" gives Enriqueta, and any other value keeps the layout's face.
				  if (font.equals("1")){
			       	 Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"Dubiel.ttf");
			       	 story_h_tv.setTypeface(type);	
					}else if (font.equals("2")){
						Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"LANENAR_.ttf");
				       	 story_h_tv.setTypeface(type);	
					}
					else if (font.equals("3")){
						Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"Pompiere-Regular.otf");
				       	 story_h_tv.setTypeface(type);	
					}else if (font.equals("4")){
						Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"Enriqueta-Regular.ttf");
				       	 story_h_tv.setTypeface(type);	
					}
					else if (font.equals("5")){
					Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"Oranienbaum-Regular.ttf");
			       	 story_h_tv.setTypeface(type);	
					}else if (font.equals("6")){
						Typeface type=Typeface.createFromAsset(getActivity().getAssets(),"Playball-Regular.ttf");
				       	 story_h_tv.setTypeface(type);	
					}
				
			
				story_h_tv.setText(storypath_.get(position).toString()); 
				
				return rowView;
			}
		

		}
	    
          
}
