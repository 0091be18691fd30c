/*
 * Holds the broadcast action that makes StackWidgetProvider refresh its stack data.
 */
package competent.sai.vahini;

public class WidgetUtils {
    static final String WIDGET_UPDATE_ACTION = "competent.sai.vahini.UPDATE_WIDGET";
}
