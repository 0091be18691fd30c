/*
 * Holds state shared across the app's screens as plain fields with getter/setter pairs, living for
 * the whole process. Screens reach it by casting getApplicationContext() to Global, as
 * Gridview_fragment does. The values are only kept in memory, so they reset whenever the process
 * restarts. Nothing here checks or synchronizes the values, so callers must use them from one
 * thread.
 */
package competent.sai.vahini;

import android.app.Application;

import java.util.ArrayList;
import java.util.Calendar;

public class Global extends Application{
	
	  /**
	   * Screen width in pixels, starting at 480 until a caller sets the measured value.
	   */
	  int width = 480;
	  int value = 0;
	  int show_day_Name_Size =0;
	  String story_date ;
	  String thought_story = "thought";
	  int open=0;
	  /**
	   * Both calendars start at the time the Application object was created, not at the time they
	   * are read.
	   */
	  Calendar c = Calendar.getInstance();
	  Calendar c_2      = Calendar.getInstance();
	  /**
	   * A flag stored as the text "true"/"false", not as a boolean.
	   */
	  String search_back="false";
	  String search_story_text = "";
	  String search_thought_text = "";
	  ArrayList<String> show_day_Name = new ArrayList<String> ();
	
	/**
	 * The constructor runs once per process, when Android creates the Application, so this is the
	 * fixed starting story date.
	 */
	public Global() {
		 story_date ="01/04/2007";
	}
	
    public void setStory_Date(String date) {
    	story_date = date;
    }
    
    public String getStory_Date() {
        return story_date;
    }
   
    public void setOpen_closed(int val) {
    	open = val;
    }
    
    public int getOpen_closed() {
        return open;
    }
    
    public void setWidth(int value) {
       width = value;
    }
    
    public int getWidth() {
        return width;
    }
    
    public void setValue(int value) {
        this.value = value;
     }
     
     public int getValue() {
         return value;
     }
     
     public void setCalender(Calendar value) {
         this.c = value;
      }
      
      /**
       * The same Calendar instance is returned, so a caller that changes it also changes the
       * shared value.
       */
      public Calendar getCalender() {
          return c;
      }
      
      public void setCalender_2(Calendar value) {
          this.c_2 = value;
       }
       
       public Calendar getCalender_2() {
           return c_2;
       }
       public void setCallBySearch(String value) {
           this.search_back = value;
        }
        
        public String getCallBySearch() {
            return search_back;
        }
        
        public void setThought_Story(String value) {
            this.thought_story = value;
         }
         
         public String getThought_Story() {
             return thought_story;
         }
         
         public void setStory_text(String value) {
             this.search_story_text = value;
          }
          
          public String getStory_text() {
              return search_story_text;
          }
          public void setThought_text(String value) {
              this.search_thought_text = value;
           }
           
           public String getThought_text() {
               return search_thought_text;
           }
           /**
            * Stores the caller's list reference itself, so later changes through either reference
            * are seen by both.
            */
           public void set_Day_Name(ArrayList<String> value) {
        	   this.show_day_Name= value;
            }
            
            public ArrayList<String>  get_Day_Name() {
                return show_day_Name;
            }
            
            /**
             * The size is stored separately and is not derived from the list. Callers must keep
             * the two in step.
             */
            public void set_Day_Name_Size(int value) {
         	   this.show_day_Name_Size= value;
             }
             
             public int get_Day_Name_Size() {
                 return show_day_Name_Size;
             }
	
}
