/*
 * Logs the user into Facebook as soon as the activity is created, keeps the access token and its
 * expiry in private shared preferences, and posts a message taken from the launching intent's
 * extras to a feed. After a successful login it shows a layout whose friend button starts
 * BindFriendsList for a result. The chosen friend's id and name come back in onActivityResult,
 * which uses the 'value' extra to pick either a feed dialog or a direct Graph POST. share() posts
 * to the user's own feed, logging in first when the session is not valid. messageToPost,
 * dateToPost and value are filled in onCreate and read later by the posting paths.
 */
package competent.sai.vahini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.analytics.tracking.android.EasyTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGreatActivity extends Activity 
{
	  /**
	   * Set only by restoreCredentials; every other method opens the same preference file again
	   * through getSharedPreferences.
	   */
	  SharedPreferences sharedPreferences;
	  /**
	   * Holds the launching intent's extras, which are read once in onCreate.
	   */
	  Bundle bunn;
	  /**
	   * Writes the token under TOKEN and the expiry under EXPIRES in the KEY file; commit writes
	   * synchronously and returns false if the write failed. LoginDialogListener calls it after a
	   * login, while onCreate and share repeat the same writes inline.
	   */
	  public boolean saveCredentials(Facebook facebook) {
		    SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(
		        KEY, Context.MODE_PRIVATE).edit();
		    editor.putString(TOKEN, facebook.getAccessToken());
		    editor.putLong(EXPIRES, facebook.getAccessExpires());
		    return editor.commit();
		  }
	  
	  /**
	   * Loads the saved token (null when none was saved) and expiry (0 when none) into the
	   * Facebook object, then reports whether that pair gives a valid session.
	   */
	  public boolean restoreCredentials(Facebook facebook) {
		    sharedPreferences = getApplicationContext()
		        .getSharedPreferences(KEY, Context.MODE_PRIVATE);
		    facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		    facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		    return facebook.isSessionValid();
		  }	 
	  	
	  /**
	   * Looked up only after login succeeds, because the layout is set inside the authorize
	   * callback.
	   */
	  Button FacebookShareButton,FriendWallPost;
	  String name;
		JSONArray array;
		JSONObject json;
		/**
		 * Copy of the 'value' extra; 1 selects the story path, both for the message setup in
		 * onCreate and for the posting method in onActivityResult.
		 */
		int value;
	  /**
	   * dateToPost is set only when value is not 1, which is also the only case in which
	   * postOnFriendsWall, its reader, runs.
	   */
	  private String messageToPost,dateToPost;
	  String nameOfUser = "my";
	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
	  	super.onCreate(savedInstanceState);
	  	// Must come before any setContentView, which here happens later inside the login callback.
	  	requestWindowFeature(Window.FEATURE_NO_TITLE);
	  	

		// Login starts at once and the listener runs when it ends; a login that returns through
		// another activity reaches the listener via authorizeCallback in onActivityResult.
		facebook.authorize(this, PERMISSIONS,
					new Facebook.DialogListener() {
						@Override
						public void onComplete(Bundle values) {

							// Same writes as saveCredentials, so restoreCredentials can read this
							// token back.
							SharedPreferences.Editor editor = getApplicationContext()
									.getSharedPreferences(KEY, Context.MODE_PRIVATE)
									.edit();
							editor.putString(TOKEN, facebook.getAccessToken());
							editor.putLong(EXPIRES, facebook.getAccessExpires());
							editor.commit();
						// The layout is set only on success; the other outcomes close the activity
						// without ever showing a view.
						setContentView(R.layout.facebook);
						FacebookShareButton=(Button)findViewById(R.id.FacebookShareButton);
						FriendWallPost=(Button)findViewById(R.id.FriendWallPost);
						FriendWallPost.setOnClickListener(new View.OnClickListener(){
							
						@Override
						public void onClick(View v)
						{
							 // Request code 1 is the one onActivityResult matches to read the
							 // chosen friend.
							 Intent  intent = new Intent(MyGreatActivity.this,BindFriendsList.class);
							startActivityForResult(intent, 1);
						}});
						}

						// Every non-success outcome of the startup login closes the activity.
						@Override
						public void onFacebookError(FacebookError error) {
							System.out.println("onFacebookError"+error) ;
							finish();
						}

						@Override
						public void onError(DialogError e) {
							System.out.println("DialogError e"+e) ;
							finish();							
						}

						@Override
						public void onCancel() {
							finish();
						}
					});
	  	

		  
			bunn=new Bundle();
			// The launching intent must carry extras; a missing 'value' key reads as 0 and takes
			// the non-story branch below.
			bunn=getIntent().getExtras();		  
		value=bunn.getInt("value");
		  
		
	    // Story path: only the message is taken, and a null message leaves messageToPost null,
	    // which LoginDialogListener checks before posting.
	    if(value==1){
	    	
	    	String msg = bunn.getString("facebook_msg");
	    	 if (msg != null) {
	    		 messageToPost = msg;
	            }
	    }
	    else
	    {
	    	 String msg = bunn.getString("facebook_msg");
	    	 String date = bunn.getString("facebook_date");
	    	
	           // With no message, both fields fall back to fixed values; the empty date makes the
	           // caption in postOnFriendsWall read just 'Message on '.
	           if(msg == null)
	           {
	            msg = "company.example";
	            date = "";
	            
	           }
	           
	           messageToPost=msg;
	           dateToPost=date;
	    }
	   
	    
	  }
		  /**
		   * Opens Facebook's feed dialog addressed to toID, filled with the message, the date
		   * caption and a fixed link and picture; the user confirms in the dialog. The friend's
		   * name appears in a toast only on completion, cancelling closes the activity, and errors
		   * are only printed. Any exception while building the request is printed and swallowed.
		   */
		  public void postOnFriendsWall(String toID,String name)
		  {
			 try
			 {
				
				facebook.request(toID);						
				Bundle parameters = new Bundle();
				parameters.putString("message", messageToPost.toString());
				 parameters.putString("description", messageToPost);
				 parameters.putString("name","Sai Vahini");
				 parameters.putString("to",toID);
				 parameters.putString("caption","Message on "+dateToPost);
				 parameters.putString("link", "http://app-page.example/");
				 parameters.putString("picture","http://images.example/thumb.png");
				 facebook.dialog(this,"feed",parameters, new Facebook.DialogListener(){			
					@Override
					public void onFacebookError(FacebookError e) {
						System.out.println("FacebookError2 e"+e) ;
					}

					@Override
					public void onError(DialogError e) {
						System.out.println("DialogError e e"+e) ;
						
					}

					@Override
					public void onComplete(Bundle values) {
						Toast.makeText(getApplicationContext(), "Message posted to " + name + "'s wall", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCancel() {
						finish();
					}
					
				});
			} catch(Exception e){
					e.printStackTrace();
			}
		  }
		  //story
		  public void postOnFriendsWallStory(String toID,String name)
		  {
		// Story path: posts straight to toID's feed with a Graph POST and no dialog, using the
		// fixed description and caption. The toast shows whenever request returns without
		// throwing, whatever the response text, and exceptions are dropped silently.
		try {
			facebook.request(toID);
			 		
			Bundle parameters = new Bundle();
			
		       parameters.putString("message",messageToPost);
		       parameters.putString("description","The Voice Of God. The app brings you an inspiring message for the day from Bhagawan Sri Sathya Sai Baba. Alongside you can view a meaningful short story which you receive every weekend!");
		       parameters.putString("name","Sai Vahini");
		       parameters.putString("caption","studio.example");
		      parameters.putString("link", "http://app-page.example/");
		       parameters.putString("picture", "http://images.example/thumb.png");
		       
		      
		       // For example, toID '12345' gives the path '12345/feed'.
		       String s =toID+"/feed"; 
	    	 facebook.request(s, parameters, "POST");
	    	 
	    	 Toast.makeText(getApplicationContext(), "Message posted to " + name + "'s wall", Toast.LENGTH_SHORT).show();
		  } catch (Exception e) {
				
		}
		  }
        
         /**
          * Reports the activity stop to Google Analytics through EasyTracker.
          */
         @Override
         protected void onStop() {
        	super.onStop();
        	EasyTracker.getInstance(this).activityStop(this);
          }
	
		/**
		 * Hides the clicked view while posting; failure and cancel show it again. This authorize
		 * only saves the token on success. Right after starting it, the current session is
		 * checked: an invalid one goes through loginAndPostToWall, and a valid one posts
		 * messageToPost at once.
		 */
		public void share(final View button)
		{
			  button.setVisibility(View.GONE);
			facebook.authorize(this, PERMISSIONS,
					new Facebook.DialogListener() {
				@Override  
				public void onComplete(Bundle values) {
					
					SharedPreferences.Editor editor = getApplicationContext()
							.getSharedPreferences(KEY, Context.MODE_PRIVATE)
							.edit();
					editor.putString(TOKEN, facebook.getAccessToken());
					editor.putLong(EXPIRES, facebook.getAccessExpires());
					editor.commit();
			}

			@Override
			public void onFacebookError(FacebookError error) {
				button.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "Message not posted to your wall", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(DialogError e) {
				
				button.setVisibility(View.VISIBLE);
				Toast.makeText(getApplicationContext(), "Message not posted to your wall", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				button.setVisibility(View.VISIBLE);
			}
		});
		        
            if (!facebook.isSessionValid()) { 
                loginAndPostToWall();
            } 
            else {
                postToWall(messageToPost);
            }      
		}
		private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	    /**
	     * The one Facebook session object shared by every login and request here; as a field
	     * initializer it exists before onCreate runs.
	     */
	    private Facebook facebook = new Facebook(APP_ID);
	    AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
	    /**
	     * Passed to every authorize call in this class.
	     */
	    private static final String[] PERMISSIONS =
	         new String[] {"publish_stream"};
	    /**
	     * Preference keys for the token and its expiry, stored in the file named by KEY; saving
	     * and restoring must use the same three names.
	     */
	    private static final String TOKEN = "access_token";
	    private static final String EXPIRES = "expires_in";
	    private static final String KEY = "facebook-credentials";
	    
	    @Override
	    protected void onResume() {
	    	Log.i("Facebook", "Onresume called");
	    	super.onResume();
	    }
		/**
		 * Every result first goes to authorizeCallback so that a login returning through an
		 * activity can finish. Request code 1 then carries the friend picked in BindFriendsList.
		 * Only RESULT_OK is acted on: value 1 selects the direct story post, and any other value
		 * the feed dialog.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			facebook.authorizeCallback(requestCode, resultCode, data);	
			Log.i("result code",""+requestCode);
			switch (requestCode) {
	            case 1:
				  if (resultCode == RESULT_OK) {   
            
				   String friendId = data.getStringExtra("SelectedFriend");
			       String nameOffriend = data.getStringExtra("SelectedFriendname");
			       if(value==1){
			    	   postOnFriendsWallStory(friendId, nameOffriend);
			       }
			       else{
			    	   postOnFriendsWall(friendId, nameOffriend);
			       }
			    }				        
	            
	            break;
			}
		}
	    
	    
	  
	    /**
	     * Its LoginDialogListener saves the credentials on success and then posts messageToPost.
	     */
	    public void loginAndPostToWall() {
	        facebook.authorize(this, PERMISSIONS, -1, new LoginDialogListener());
	    }
	    /**
	     * Posts messageToPost to the user's own feed, then fetches the profile twice: first for
	     * its id, then by that id for the name shown in the toast. The name falls back to 'your'
	     * if the second fetch fails. A failure of the post or of the first fetch shows 'Failed to
	     * post to wall!'. Both outcomes end in finish.
	     */
	    public void postToWall(String message) {
	       Bundle parameters = new Bundle();
	       parameters.putString("message", messageToPost);
	       parameters.putString("description","The Voice Of God. The app brings you an inspiring message for the day from Bhagawan Sri Sathya Sai Baba. Alongside you can view a meaningful short story which you receive every weekend!");
	       parameters.putString("name","Sai Vahini");
	       parameters.putString("caption","studio.example");
	      parameters.putString("link", "http://app-page.example/");
	       parameters.putString("picture", "http://images.example/thumb.png");
	       
	        try {
	        	String response = facebook.request("me/feed", parameters, "POST");
	        	String profile=facebook.request("me");
	   		    JSONObject me = new JSONObject(profile);
	   		     String uid = me.getString("id");
	   		    
	   	
	   		     try
	   		     {
	   		    	String response1 = facebook.request(uid);
	   		    	me = Util.parseJson(response1);
	   		    	 name = me.getString("name");
	   		    }
	   			catch(FacebookError e)
	   			{
	   			e.printStackTrace();
	   				name="your";
	   			}
	   			catch(Exception e)
	   			{
	   			e.printStackTrace();
	   				name="your";
	   			}
	   		     
	     // A null, empty or 'false' response counts as not posted, so a response of 'false' shows
	     // 'Blank response.'; any other text counts as success.
	     if (response != null && !response.equals("") && !response.equals("false")) {
	  			showToast("Message posted to " + name + "'s facebook wall");
				} else {
					showToast("Blank response.");
	   }
	   finish();
	        } catch (Exception e) {
	            showToast("Failed to post to wall!");
	            finish();
	        }
	    	    
	    }
	    /**
	     * On success it saves the token and posts only when a message is set; every other outcome
	     * shows a toast and closes the activity.
	     */
	    class LoginDialogListener implements Facebook.DialogListener {
	        @Override
	        public void onComplete(Bundle values) {
	            saveCredentials(facebook);
	            if (messageToPost != null){
	            	postToWall(messageToPost);
	            }
	        }
	        @Override
	        public void onFacebookError(FacebookError error) {
	            showToast("Authentication with Facebook failed!");
	            finish();
	        }
	        @Override
	        public void onError(DialogError error) {
	            showToast("Authentication with Facebook failed!");
	            finish();
	        }
	        @Override
	        public void onCancel() {
	            showToast("Authentication with Facebook cancelled!");
	            finish();
	        }
	    }
	    private void showToast(String message) {
	        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	    }
	}
