/*
 * Shows the theme picker as a swipeable pager of six image resources, opened on the page for the
 * saved theme. The stored "themes" preference, default "5", is parsed and turned into a zero-based
 * page index. The screen width is measured with the API that matches the device's SDK level and
 * passed to ViewPagerAdapter. onCreateView also writes 9 into the shared Global value. The inner
 * ImageAdapter sizes its cells from the width measured by the enclosing fragment, so it depends on
 * onCreateView having run first.
 */
package competent.sai.vahini;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class Gridview_fragment extends Fragment{

	FragmentManager fm;
	FragmentTransaction tr; 
	Setting_fragments setting_frag;
	Global global;
	int var;
	String value;
	SharedPreferences myPrefs;
	int width1,height1;
	
	@Override
	 public View onCreateView(final LayoutInflater inflater, final ViewGroup container, 
			final Bundle savedInstanceState) {
		
		int[] mThumbIds ;
		// The pager's page order follows this array, so theme number N maps to index N-1.
		mThumbIds = new int[] {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f};

		 View v =  inflater.inflate(R.layout.grid_fragment, container, false);
		         
		         setting_frag = new Setting_fragments();
		         
		         myPrefs = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		 		value = myPrefs.getString("themes", "5");
			 	// A non-numeric stored value would make parseInt throw a NumberFormatException and
			 	// stop the view from being built.
			 	var = Integer.parseInt(value);
			 	global = (Global) getActivity().getApplicationContext();
				global.setValue(9);
		         
		         fm = getActivity().getSupportFragmentManager(); 
		         tr = fm.beginTransaction();
		         
		         // Display.getSize first exists at API 13, so older devices fall back to the
		         // deprecated getWidth/getHeight.
		         if (Build.VERSION.SDK_INT > 12)
			     {
		        	// Determine screen size
		            Display display = getActivity().getWindowManager().getDefaultDisplay();
		            Point size = new Point();
		            display.getSize(size);
		            int width = size.x;
		            int height = size.y;
		            width1 = width;
		            height1= height;
		            System.out.println("width:-"+width);
		            Log.i("width", ""+width);
		            
			     }
		         else
		         {
		        	 Display display = getActivity().getWindowManager().getDefaultDisplay();
		        	    int width = display.getWidth();  // deprecated
		        	    int height = display.getHeight();  // deprecated
		        	    width1 = width;
				        height1= height;
		            System.out.println("width:-"+width);
		            Log.i("width", ""+width);
		         }
		        
	ViewPagerAdapter adapter = new ViewPagerAdapter(getActivity(),mThumbIds,width1,1);
	ViewPager myPager = (ViewPager) v.findViewById(R.id.pager);
			 myPager.setAdapter(adapter);
		     // Theme numbers start at 1 while pages start at 0. With the default "5", the pager
		     // opens on index 4, the drawable e.
		     myPager.setCurrentItem(var-1);
		      
	 return v;

	}
	
	
	
	
	   /**
	    * As a non-static inner class it reads width1 from the enclosing fragment instance.
	    */
	   public  class ImageAdapter extends BaseAdapter {
	        private Context mContext;
	        Integer[] mThumbIds;
	        
	        public ImageAdapter(Context c,Integer[] mThumbIds) {
	            mContext = c;
	            this.mThumbIds = mThumbIds;
	        }

	        @Override
	        public int getCount() {
	            return mThumbIds.length;
	        }

	        @Override
	        public Object getItem(int position) {
	            return mThumbIds[position];
	        }

	        @Override
	        public long getItemId(int position) {
	            // Every item reports ID 0, so item IDs cannot tell items apart.
	            return 0;
	        }

	        // create a new ImageView for each item referenced by the Adapter
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            // A new ImageView is built on each call and convertView is ignored, so no views
	            // are recycled.
	            ImageView imageView = new ImageView(mContext);
	            
	            imageView.setBackgroundResource(mThumbIds[position]);
	            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	            
	            // The cell size in pixels is chosen from the screen width: below 320 gives 60x60,
	            // 320–479 gives 90x100, 480–719 gives 130x140, and 720 or more gives 200x206. For
	            // example, width1 = 540 picks 130x140.
	            if(width1 < 320)
	            {
	            	 Log.i("height1<320", "height1<480");
	            	System.out.println("height1<480");
	            	 // AbsListView.LayoutParams is the params type a list- or grid-style parent
	            	 // expects from its item views.
	            	 imageView.setLayoutParams(new AbsListView.LayoutParams
	        	                (60, 60));
	            }
	            else if(width1 >= 320 && width1 < 480)
	            {
	            	imageView.setLayoutParams(new AbsListView.LayoutParams
	        	                (90,100));
	            	Log.i("width1 >= 320", "height1 < 480");
	            }
	            else if(width1 >= 480 && width1 < 720 )
	            {	
	            	imageView.setLayoutParams(new AbsListView.LayoutParams
	        	             (130, 140));
	            	
	            	Log.i("width1 >= 480", "height1 < 720");
	            }
	            else if(width1 >= 720)
	            {
	            	 imageView.setLayoutParams(new AbsListView.LayoutParams
	        	                (200, 206));
	            	 Log.i("width1 >= 720", "width1 >= 720");
	            }
	            	else
	            	{
	            		Log.i("else part", "uu");
	            	}
	           
	            return imageView;
	        }

	    }

	
	
	
	
}
