/*
 * Shows the 'message' extra in a full-screen dimmed dialog and finishes the activity when the
 * dialog's OK view is tapped. A message with a '#' pair is built into HTML from its parts, each
 * escaped through encode, with the link as an anchor that LinkMovementMethod makes tappable. Other
 * messages are shown as plain text, with an '&' turned into a line break. The activity also
 * finishes when it stops or when back is pressed.
 */
package competent.sai.vahini;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class RecievingBroadcast extends Activity
{
	TextView message1;
	 Intent i;
     TextView okButton;
     String  link,modified_link,replace,show_text;
     TextView message_2 ;
	 String  sub_1,sub_2,sub_3;
     String  actualString,middle,middle_1,middle_2;
     Typeface typeface;
	
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		 typeface = Typeface.createFromAsset(getAssets(), "Chunkfive-webfont.ttf");
		Bundle bunle=getIntent().getExtras();
		// A 'message' extra is required: it is logged and then indexed below without any null
		// check.
		String message = bunle.getString("message");
		Log.i("MESSAGE",message);

		// Full-screen translucent theme with no title; the dim settings applied later darken the
		// activity behind the dialog.
		final Dialog date_dialog = new Dialog(RecievingBroadcast.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
		
		date_dialog.setContentView(R.layout.notification_dialog);
		
		WindowManager.LayoutParams lp = date_dialog.getWindow().getAttributes();
		
		 message1=(TextView)date_dialog.findViewById(R.id.message);
		 
		 // a link is written as #url# and its visible text as *text*
		 if(message.indexOf("#") < message.lastIndexOf("#"))
			{
			
				int starting = message.indexOf("#");
				  
				int ending = message.lastIndexOf("#");
				
				int starting_other = message.indexOf("*");
				  
				int ending_other= message.lastIndexOf("*");
				if(starting_other == ending_other) // no '*' pair: the link is its own display text
				{
					starting_other = starting;
					ending_other = ending;
				}
				
				Log.i("Indexes","s"+""+starting+"l"+""+ending);
			
				link = message.substring(starting+1, ending);
				
				
				if(link.startsWith("http"))
				{
					modified_link = link;
				}
				
				else if(link.startsWith("https"))
				{
					modified_link = link;
				}
				else if(link.startsWith("www"))
				{
					modified_link = "http://"+link;
					Log.i("modified_link", modified_link);
				
				}
				
				// sub_3 begins after the closing '*', so any text between the closing '#' and the
				// opening '*' is dropped. In the example, sub_2 is 'Read ' and sub_3 is ' now'.
				replace= message.substring(starting_other+1, ending_other);
				
				  sub_2= message.substring(0,starting);
				  
				  sub_3= message.substring(ending_other+1);
				
				 middle=sub_2+replace+sub_3;
				
				// Only the first '&' splits the message into two lines, and only outside the link.
				// The second part is searched for a link first, and the first part only if the
				// second has none.
				if(message.contains("&") && (message.indexOf("&") < starting || message.indexOf("&") > ending))
				{
					// middle_1 keeps the text before the '&' and middle_2 the text after it; the
					// '&' itself is not shown.
					int middle_point = message.indexOf("&");
					middle_2=message.substring(middle_point+1);
					
					middle_1=message.substring(0,middle_point);
					
					
					// Because the '&' lies outside the '#' pair, both '#' marks fall in the same
					// part, so one of these two branches always runs. Indices here are relative to
					// middle_2.
					if(middle_2.contains("#"))
					{
						
						int starting_2 = middle_2.indexOf("#");
						  
						int ending_2 = middle_2.lastIndexOf("#");
						
						int starting_other_2 = middle_2.indexOf("*");
						  
						int ending_other_2= middle_2.lastIndexOf("*");
						if(starting_other_2 == ending_other_2) // no '*' pair: the link is its own display text
						{
							starting_other_2 = starting_2;
							ending_other_2 = ending_2;
						}
						
						Log.i("Indexes","s"+""+starting_2+"l"+""+ending_2);
					
						link = middle_2.substring(starting_2+1, ending_2);
						
						
						if(link.startsWith("http"))
						{
							modified_link = link;
						}
						
						else if(link.startsWith("https"))
						{
							modified_link= link;
						}
						else if(link.startsWith("www"))
						{
							modified_link = "http://"+link;
							Log.i("modified_link", modified_link);
						
						}
						
						replace= middle_2.substring(starting_other_2+1, ending_other_2);
						
						  sub_2= middle_2.substring(0,starting_2);
						  
						  sub_3= middle_2.substring(ending_other_2+1);
						  
						  	// The first part is escaped as plain text, followed by a <br> and then
						  	// the second part carrying the anchor.
						  	message1.setText(Html.fromHtml(encode(middle_1) + "<br>" + encode(sub_2) + " " + "<a href=\"" + encode(modified_link) + "\">" + " " + encode(replace) + "</a>" + " " + encode(sub_3)));
						  	message1.setMovementMethod(LinkMovementMethod.getInstance());	
					
					}//2nd message has #
					else if(middle_1.contains("#"))
					{
						
						// Mirror of the branch above: here middle_1 carries the anchor, and
						// middle_2 follows the <br> as plain escaped text.
						int starting_1 = middle_1.indexOf("#");
						  
						int ending_1 = middle_1.lastIndexOf("#");
						
						int starting_other_1 = middle_1.indexOf("*");
						  
						int ending_other_1= middle_1.lastIndexOf("*");
						if(starting_other_1 == ending_other_1) // no '*' pair: the link is its own display text
						{
							starting_other_1 = starting_1;
							ending_other_1 = ending_1;
						}
						
						Log.i("Indexes","s"+""+starting_1+"l"+""+ending_1);
					
						link = middle_1.substring(starting_1+1, ending_1);
						
						
						if(link.startsWith("http"))
						{
							modified_link = link;
						}
						
						else if(link.startsWith("https"))
						{
							modified_link= link;
						}
						else if(link.startsWith("www"))
						{
							modified_link = "http://"+link;
							Log.i("modified_link", modified_link);
						
						}
						
						replace= middle_1.substring(starting_other_1+1, ending_other_1);
						
						  sub_2= middle_1.substring(0,starting_1);
						  
						  sub_3= middle_1.substring(ending_other_1+1);
						  
						  	message1.setText(Html.fromHtml(encode(sub_2) + " " + "<a href=\"" + encode(modified_link) + "\">" + " " + encode(replace) + "</a>" + " " + encode(sub_3)  + "<br>" + encode(middle_2) ));
						  	message1.setMovementMethod(LinkMovementMethod.getInstance());	
					}//1st Message has #
					
				}//has &
				else
				{
					// show_text and middle are used only for logging here; the dialog shows the
					// same escaped anchor markup as the split cases, on a single line.
					show_text=middle;
					Log.i("else", show_text);
					message1.setText(Html.fromHtml(encode(sub_2) + " " + "<a href=\"" + encode(modified_link) + "\">" + " " + encode(replace) + "</a>" + " " + encode(sub_3)));
					message1.setMovementMethod(LinkMovementMethod.getInstance());
				
				}
			
				Log.i("middle",middle);
			}//contains hash
			else
			{	
						if(message.contains("&"))
						{
							// Without a link, the first '&' becomes a line break and another break
							// is appended, so 'Good&Day' shows 'Good' and 'Day' on two lines.
							int middle_point = message.indexOf("&");
							middle_2=message.substring(middle_point+1);
							
							middle_1=message.substring(0,middle_point);
							
							actualString = middle_1 +System.getProperty("line.separator")+ middle_2 + System.getProperty("line.separator");
							
							show_text=actualString;
							
							Log.i("middle1",middle_1);
							Log.i("middle2",middle_2);
							message1.setText(show_text);
						}
						else{
							show_text = message;
							Log.i("else",show_text);
							message1.setText(show_text);
						}
						message1.setText(show_text);
					}	
	 
		
		 okButton=(TextView)date_dialog.findViewById(R.id.okButton);
		          // dimAmount takes effect only together with FLAG_DIM_BEHIND, which is added
		          // next.
		          lp.dimAmount=0.8f;
				  date_dialog.getWindow().setAttributes(lp);
				  date_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				  date_dialog.show();
		
		
		okButton.setOnClickListener(new View.OnClickListener()
		 {
			 @Override
			 public void onClick(View arg0) {
				 // The dialog is dismissed before finish so that its window is not left attached
				 // to a finishing activity.
				 date_dialog.dismiss();
				 RecievingBroadcast.this.finish();
				
			}
			});
		
	}

	/**
	 * Finishing on stop means that leaving the screen, for example through Home, closes the
	 * activity instead of keeping it to return to.
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * String.valueOf turns a null part into the text 'null' rather than throwing. htmlEncode
	 * escapes characters such as '<' and '&' so that message text cannot add markup of its own.
	 */
	private static String encode(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}
}
