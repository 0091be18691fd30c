/*
 * Fills a ListView row for each position with a thought string and its date string, taken at the
 * same index from two parallel lists passed to the constructor. getView inflates a fresh row for
 * each call and sets both texts. It also opens a database handle and closes it before returning.
 * Two helpers build 200 ms slide-out animations toward the left and right.
 */
package competent.sai.vahini;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class ItemAdapter extends ArrayAdapter<String>{
    private ArrayList<String> objects = new ArrayList<>(); 
    private ArrayList<String> date_list = new ArrayList<>();
    TextView thought,date,textView;
    int size = 0;
    Button delete;
    String date_item,thought_item,month_name ;
    ListView lv;
    int mPosi;
    SQLiteDatabase db ;
	DataBaseHelper myDbHelper ;
	Cursor cursor ;
	View rowView;
	String[] date_tokens;
	String date_text;
	ArrayList<String> date_list_intent;
	Context context;
    /**
     * Only objects goes to ArrayAdapter, so the list's row count comes from it; date_list must
     * have at least as many entries.
     */
    public ItemAdapter(Context context, int textViewResourceId,
    		ArrayList<String> objects,ArrayList<String> date_list) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            this.context = context;
            this.date_list = date_list;
             }
    
    /**
     * Slides a view one full parent width to the left over 200 ms, speeding up, with no vertical
     * movement; -1.0f with RELATIVE_TO_PARENT means minus one parent width.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,  Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoLeft.setDuration(200);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
}

/**
 * Mirror of outToLeftAnimation: 1.0f moves one full parent width to the right.
 */
private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,  Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,  Animation.RELATIVE_TO_PARENT, 0.0f
        );
        outtoRight.setDuration(200);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
}
  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mPosi records only the position of the most recent getView call.
        mPosi = position;
        // Opens, or creates, the app-private database file named "database" on each call.
        db = context.openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);

            // a new row is inflated for every position
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService
                  (Context.LAYOUT_INFLATER_SERVICE);

                    // Passing parent with false uses its layout params without attaching the row;
                    // convertView is never reused.
                    rowView = inflater.inflate(R.layout.custom_row_view, parent, false);
              
                    TextView  thought = (TextView) rowView.findViewById(R.id.textthought);
                    TextView  date = (TextView) rowView.findViewById(R.id.textdate);
                            
                    thought.setText(objects.get(position));
                    // Reads the same index as objects, so this throws IndexOutOfBoundsException
                    // when date_list is shorter.
                    date.setText(date_list.get(position));

            // The row reads nothing from the database, so the handle opened above is closed.
            db.close();
            return rowView;
    }

}
