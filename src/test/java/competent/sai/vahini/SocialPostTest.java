/*
 * Robolectric tests that follow a thought from the home screen's share icon into the chooser. The
 * chooser's first extra initial intent opens MyGreatActivity, which posts either to the user's own
 * wall or, after a pick in BindFriendsList, to a friend's. Each test calls socialEntry first. That
 * call fills the shared field and returns the intent the rest of the test starts from. A post is
 * checked as the last entry of Util.posts, in the form "target/feed: message".
 */
package competent.sai.vahini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A thought shared from the home screen goes to the social network's own wall or a friend's. */
@RunWith(RobolectricTestRunner.class)
public class SocialPostTest {

	/**
	 * The thought text read by socialEntry; the messages posted later must end with it.
	 */
	String shared;

	/** Launches the app, taps the thought's share icon and takes the chooser's social entry. */
	Intent socialEntry() throws Exception {
		// FrontPageTest.launch gives the intent the splash hands over, so the home opens as it
		// would in use.
		Main_Fragment home = Robolectric.buildActivity(Main_Fragment.class, FrontPageTest.launch()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shared = ((TextView) home.findViewById(R.id.thought_tv_pane)).getText().toString();
		home.findViewById(R.id.share_shortcut_id).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The send text only has to end with the thought, so any leading tagline is allowed.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shared));
		Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		// The social entry is expected first among the chooser's extra intents.
		Intent social = (Intent) initial[0];
		assertEquals(MyGreatActivity.class.getName(), social.getComponent().getClassName());
		return social;
	}

	@Test
	public void shareToOwnWall() throws Exception {
		Intent social = socialEntry();
		MyGreatActivity great = Robolectric.buildActivity(MyGreatActivity.class, social).setup().get();
		great.findViewById(R.id.FacebookShareButton).performClick();
		String text = social.getStringExtra("facebook_msg");
		assertTrue(text.endsWith(shared));
		assertEquals("me/feed: " + text, Util.posts.get(Util.posts.size() - 1));
		assertEquals("Message posted to Test User's facebook wall", ShadowToast.getTextOfLatestToast());
		// After posting, the activity finishes itself.
		assertTrue(great.isFinishing());
	}

	@Test
	public void shareToFriendPickedFromFilteredList() throws Exception {
		Intent social = socialEntry();
		MyGreatActivity great = Robolectric.buildActivity(MyGreatActivity.class, social).setup().get();
		great.findViewById(R.id.FriendWallPost).performClick();
		// The friend button starts BindFriendsList for a result rather than posting at once.
		Intent pick = shadowOf(great).getNextStartedActivityForResult().intent;
		assertEquals(BindFriendsList.class.getName(), pick.getComponent().getClassName());

		// a token the network refuses (expired, or none): the list opens empty and says so
		SharedPreferences creds = great.getSharedPreferences("facebook-credentials", 0);
		String token = creds.getString("access_token", null);
		// The token is removed for this launch only and restored afterwards, so that the next list
		// has friends to load.
		creds.edit().remove("access_token").commit();
		BindFriendsList none = Robolectric.buildActivity(BindFriendsList.class, pick).setup().get();
		assertEquals(0, ((ListView) none.findViewById(R.id.list)).getAdapter().getCount());
		assertEquals("Friends list could not be loaded", ShadowToast.getTextOfLatestToast());
		creds.edit().putString("access_token", token).commit();

		BindFriendsList friends = Robolectric.buildActivity(BindFriendsList.class, pick).setup().get();
		ListView list = (ListView) friends.findViewById(R.id.list);
		// With a valid token, the list holds every entry of Util.friends.
		assertEquals(Util.friends.size(), list.getAdapter().getCount());
		// typed with a capital, as a name is written
		((EditText) friends.findViewById(R.id.search_box)).setText("Dev");
		ListView shown = (ListView) friends.findViewById(R.id.list);
		// "Dev" leaves exactly one match, which is then clicked at position 0.
		assertEquals(1, shown.getAdapter().getCount());
		shown.performItemClick(shown, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
		Intent chosen = shadowOf(friends).getResultIntent();
		assertEquals("Dev Raman", chosen.getStringExtra("SelectedFriendname"));

		// The picked friend's result is passed back to MyGreatActivity. The post then goes to that
		// friend's feed under id 100104, and the toast uses the friend's name.
		shadowOf(great).receiveResult(pick, Activity.RESULT_OK, chosen);
		assertEquals("100104/feed: " + social.getStringExtra("facebook_msg"), Util.posts.get(Util.posts.size() - 1));
		assertEquals("Message posted to Dev Raman's wall", ShadowToast.getTextOfLatestToast());
	}
}
