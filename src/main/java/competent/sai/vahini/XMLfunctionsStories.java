package competent.sai.vahini;

/*
 * The story feed. GET FEED_URL?count=N answers the stories after the N already stored, oldest first:
 *
 * <items>
 *   <item><StoryNO>..</StoryNO><Week>..</Week><Year>yyyy</Year><subject>..</subject><storypath>(story text)</storypath></item>
 *   ...
 * </items>
 *
 * storypath carries the story text itself, stored in tbstory.story.
 * No <item> at all means the stored stories are up to date.
 * Parsing (XMLfromString, numResults, getValue) is the thought feed's.
 */
public class XMLfunctionsStories extends XMLfunctionsThoughts {

	static final String FEED_URL = "http://gcm.example/gcm_saivahini/stories.php";

	/**
	 * Fetches the feed text for the stories after storedCount, or null when it cannot be had.
	 */
	public static String getXML(int storedCount) {
		return fetch(FEED_URL + "?count=" + storedCount);
	}
}
