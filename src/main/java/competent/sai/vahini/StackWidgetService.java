/*
 * Gives the widget host a StackRemoteViewsFactory built from the application context and the
 * binding intent, which carries the widget id.
 */
package competent.sai.vahini;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

public class StackWidgetService extends RemoteViewsService{

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.i("RemoteViews","RemoteViewsFactory");
		return new StackRemoteViewsFactory(this.getApplicationContext(), intent);

	}
}
