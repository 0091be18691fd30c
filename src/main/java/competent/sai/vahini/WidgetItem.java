/*
 * Wraps a single text value, kept public for direct reading.
 */
package competent.sai.vahini;

public class WidgetItem {
	public String text;

    public WidgetItem(String text) {
        this.text = text;
     }
}
