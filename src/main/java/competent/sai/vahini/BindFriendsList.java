/*
 * Loads the user's friends (picture, name, id) from the Graph friends endpoint, using the access
 * token saved in the "facebook-credentials" preferences. It then shows their names in a searchable
 * list and hands the chosen friend back to the calling activity. The "data" array is split into
 * two parallel lists, ids and names, that share one index. Typing builds a second pair of parallel
 * lists holding only the matching friends. A click reads from whichever pair is in use, puts the
 * id and name into the result intent, and finishes.
 */
package competent.sai.vahini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.Util;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindFriendsList extends Activity  {
	ListView listView;
	ArrayList<String> name_array;
	ArrayList<String> id_array;
	ArrayList<String> freindlist;
	JSONArray arrayPic;
	JSONArray array;
	SharedPreferences preferences;
	String access_token;
	EditText filterText;
   @Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.friendslist);
	preferences = getSharedPreferences("facebook-credentials", MODE_PRIVATE);
	// With no stored token the empty default is sent, so the request goes out without credentials.
	this.access_token = preferences.getString("access_token", "");
	String url="https://graph.facebook.com/me/friends";
	  Bundle parameters = new Bundle();
      parameters.putString("format", "graph");
      parameters.putString("fields", "picture,name,id");
      parameters.putString("access_token", access_token);
		String response = null;
	
		try {
			// A failed request is swallowed here, so response stays null and array is set only if
			// the parse below succeeds.
			response = Util.openUrl(url, "GET", parameters);
		} catch (Exception e) {}
		try {
			JSONObject obj = Util.parseJson(response);
			// optJSONArray gives null when there is no "data" key, which the loop below allows
			// for.
			array = obj.optJSONArray("data");
			
		} catch (Exception e) {
			Toast.makeText(this, "Friends list could not be loaded", Toast.LENGTH_SHORT).show();
		}
		final ArrayList<String>arrayList =new ArrayList<String>(); 
		final ArrayList<String>fb_id_arrayList =new ArrayList<String>(); 
		final ArrayList<String>fb_name_arrayList =new ArrayList<String>(); 
		final ArrayList<String>search_name_arrayList =new ArrayList<String>();
		final ArrayList<String>search_id_arrayList =new ArrayList<String>();
		
		// The null guard leaves an empty list when loading failed. getString throws for a missing
		// key, and the catch moves on to the next entry.
		for(int i=0;array!=null&&i<array.length();i++)
		{
			try {
				arrayList.add(array.get(i).toString());
				fb_id_arrayList.add(array.getJSONObject(i).getString("id").toString());
				fb_name_arrayList.add(array.getJSONObject(i).getString("name").toString());
			} catch (JSONException e) {
			}
		}
		listView = (ListView) findViewById(R.id.list);
		filterText = (EditText) findViewById(R.id.search_box);
    	 
    	 listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
         	public void onItemClick(AdapterView<?> adapter, final View v, int position, final long id){
         		String clickedName,clickedId;
         		// An empty filtered list means the full lists are indexed by position. After any
         		// keystroke it holds every friend whose name starts with the typed text; an empty
         		// box matches everyone.
         		if(search_name_arrayList.size()==0)
         		{
         		
         		 Intent returnIntent = new Intent();
         		 	returnIntent.putExtra("SelectedFriend",fb_id_arrayList.get(position));
         		 	returnIntent.putExtra("SelectedFriendname",fb_name_arrayList.get(position));
           		setResult(RESULT_OK,returnIntent);        
         		}
         		else
         		{
         			// the filtered lists are filled together, so position picks the same friend in both
         			clickedName = search_name_arrayList.get(position);
         			clickedId= search_id_arrayList.get(position);
         			
         			 Intent returnIntent = new Intent();
          		 	returnIntent.putExtra("SelectedFriend",clickedId);
          		 	returnIntent.putExtra("SelectedFriendname",clickedName);
            		setResult(RESULT_OK,returnIntent); 
         		}
         		// Finishing right after setResult returns the extras to the activity that started
         		// this screen for a result.
         		finish();
         	} 
         	});
     
	
		 // Getting adapter by passing the friend names and ids
	 final ActionListAdapter actionListAdapter = new ActionListAdapter(this, android.R.layout.simple_list_item_1,fb_name_arrayList,fb_id_arrayList);
        listView.setAdapter(actionListAdapter);
        // The built-in text filter works on the first adapter; the typed-text search below also
        // swaps in a new adapter.
        listView.setTextFilterEnabled(true);
     
        filterText.addTextChangedListener(new TextWatcher() {

    		
    		@Override
    		public void onTextChanged(CharSequence s, int start, int before, int count) {
    			// The match list is rebuilt from scratch on every keystroke. Each name is
    			// lowercased before the prefix test, and so is the typed text.
    			search_name_arrayList.clear();
    			search_id_arrayList.clear();
    			for(int i=0;i<fb_name_arrayList.size();i++)
    			{
    				String filter=fb_name_arrayList.get(i).toLowerCase();
    				if(filter.startsWith(s.toString().toLowerCase())) {
    					search_name_arrayList.add(fb_name_arrayList.get(i));
    					search_id_arrayList.add(fb_id_arrayList.get(i));
    					
    				}
    				
    			}
    			// The new adapter shows search_name_arrayList, so row positions line up with the
    			// lists the click handler reads. For example, with friends Anil, Asha and Ravi,
    			// typing "a" leaves Anil and Asha; clicking row 1 returns Asha's id from
    			// search_id_arrayList.
    			actionListAdapter.getFilter().filter(s);
    			listView.setAdapter(new ActionListAdapter(BindFriendsList.this, android.R.layout.simple_list_item_1,search_name_arrayList,fb_id_arrayList));
    			actionListAdapter.notifyDataSetChanged();	
    		}
    		
    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {
    			
    		}
    		
    		@Override
    		public void afterTextChanged(Editable s) {
    		
    		}
    	});
        
 
}
/**
 * Shows one friend name per row from the list passed as objects. getView builds each row from
 * R.layout.listitem and sets only its text1 view.
 */
class ActionListAdapter extends ArrayAdapter<String>  {
	private ArrayList<String> listElements = new ArrayList<String>();
	private ArrayList<String> listElements2 = new ArrayList<String>();
	Bitmap bitmap = null;
	URL newurl;
	InputStream in = null;
	BufferedOutputStream out = null;
	Context context;
	int position;
	public ActionListAdapter(Context context ,int textViewResourceId, ArrayList<String> objects,ArrayList<String> objects1) {
		// The base ArrayAdapter gets the same names list, so its count and filter come from the
		// names.
		super(context, textViewResourceId, objects);
		listElements=objects;
		
		listElements2=objects1;
		this.context=context;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		this.position=position;
	   LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   // A fresh row is inflated on every call instead of reusing convertView.
	   final View view = inflater.inflate(R.layout.listitem, null);
	   TextView friendName = (TextView)view.findViewById(R.id.text1);
	   friendName.setText(listElements.get(position).toString());
	  
	   return view;
	}}
         
	   
	}
