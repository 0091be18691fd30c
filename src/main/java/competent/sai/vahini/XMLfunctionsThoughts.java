package competent.sai.vahini;

/*
 * The thought feed. GET FEED_URL?count=N answers the thoughts after the N already stored, oldest first:
 *
 * <items>
 *   <item><volno>..</volno><thoughtNo>..</thoughtNo><date>dd/MM/yyyy</date><voiceOfGod>..</voiceOfGod></item>
 *   ...
 * </items>
 *
 * An item may also carry <goldenQuote>..</goldenQuote> (First_Frag_screen stores it).
 * No <item> at all means the stored thoughts are up to date.
 */

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class XMLfunctionsThoughts {

	static final String FEED_URL = "http://gcm.example/gcm_saivahini/thoughts.php";

	/**
	 * Fetches the feed text for the items after storedCount, or null when it cannot be had.
	 */
	public static String getXML(int storedCount) {
		return fetch(FEED_URL + "?count=" + storedCount);
	}

	static String fetch(String address) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.i("XMLfunctions", "feed not reached: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Parses the feed text. Null or unreadable text gives an empty document (no items).
	 */
	public static Document XMLfromString(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			if (xml == null || xml.trim().length() == 0) {
				return builder.newDocument();
			}
			try {
				return builder.parse(new InputSource(new StringReader(xml)));
			} catch (Exception e) {
				Log.i("XMLfunctions", "feed not readable: " + e);
				return builder.newDocument();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Number of items in the document, 0 when there is none.
	 */
	public static int numResults(Document doc) {
		if (doc == null) {
			return 0;
		}
		return doc.getElementsByTagName("item").getLength();
	}

	/**
	 * Text of the first element named tag inside item, "" when there is none.
	 */
	public static String getValue(Element item, String tag) {
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0 || nodes.item(0).getTextContent() == null) {
			return "";
		}
		return nodes.item(0).getTextContent();
	}
}
