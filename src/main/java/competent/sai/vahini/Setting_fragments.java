/*
 * Builds the settings screen: font size, font type, text scale, US or UK spelling, a link to the
 * background page, and the daily update switch and time. Choices persist in three preference
 * files: "myPrefs" for display and alarm values, "myWelPrefs" for the first-launch alarm flag, and
 * the default preferences for spelling and scale. onCreateView reads those files to fill the
 * summaries and, on first launch, schedules a repeating daily broadcast to
 * BroadCastForUpdatingThoughts through AlarmManager. onClick and TimePickerListener write the
 * preferences back and cancel or reschedule that alarm. DownloadWebPageTask fetches thoughts and
 * stories into the local SQLite database and then offers a restart dialog.
 */
package competent.sai.vahini;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serves as the click listener for every tappable settings row, so all row taps meet in onClick;
 * the fields below carry views, preferences and alarm objects between onCreateView, onClick and
 * the inner classes.
 */
public class Setting_fragments extends Fragment implements
		View.OnClickListener
{
	LinearLayout main_upperlinear, text_size_linear, text_style_linear,
			text_background_linear, Autoupdate_linear, dailyupdate_linear;
	TextView text_size_summary, text_style_summary, background_summary,
			autoupadte_summary, dailyupdate_summary, notification_summary;
	TextView text_dailyupdate;
	CheckBox upadte_checkbox;
	Dialog re_dialog;
	SQLiteDatabase db;
	Cursor cursor;
	String auto_update;
	Calendar cal;
	ListView font_list;
	FragmentManager fm;
	Global globals;
	/**
	 * stateofautoupdate mirrors the "autoist_time" preference: 2 means daily updates are on, which
	 * is also the default, and 1 means off.
	 */
	int selectedItem, stateofCheckbox, stateofautoupdate;
	/**
	 * myPrefs holds the display and alarm settings; myWelPrefs holds only the "welcome_alarm" flag
	 * read in onCreateView.
	 */
	SharedPreferences myPrefs, myWelPrefs;
	SharedPreferences.Editor wprefsEditor;
	/**
	 * True while "welcome_alarm" is unset or true; onCreateView schedules the first daily alarm
	 * only then.
	 */
	boolean rezz;
	String english_style;
	SharedPreferences default_pref;
	FragmentTransaction tr;
	Gridview_fragment gridfragment;
	Switch switch_button;
	/**
	 * Last time picked in the dialog, in 24-hour form, copied from onTimeSet's arguments before
	 * being stored and scheduled.
	 */
	private int hour;
	private int minute;
	int alarmMin;
	String time;
	TimePickerDialog dialog;
	/**
	 * Set once in onCreateView and handed to every TimePickerDialog that the daily-update row
	 * opens.
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener;
	AlarmManager alarmManager;
	PendingIntent sender;
	/**
	 * Stays 0 until a scheduled time has already passed today, then holds one day in milliseconds
	 * (86,400,000) to push the first trigger to tomorrow.
	 */
	long alarmMillis = 0;
	/**
	 * Row counts of tbthought (sizeT) and tbstory (sizeS, copied into maxSize1) kept by
	 * DownloadWebPageTask between its queries.
	 */
	int maxSize1=0, sizeT = 0, sizeS = 0;
	Dialog u_dialog;
	SeekBar seekbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.custom_settings, container, false);

		// Get default system preferences
		default_pref = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Missing spelling preference falls back to "US", which leaves the switch below checked.
		english_style = default_pref.getString("eng_style", "US");
		myPrefs = getActivity().getSharedPreferences("myPrefs",
				android.content.Context.MODE_PRIVATE);
		myWelPrefs = getActivity().getSharedPreferences("myWelPrefs",
				android.content.Context.MODE_PRIVATE);

		wprefsEditor = myWelPrefs.edit();

		// Defaults to true, so a fresh install schedules the alarm the first time this screen
		// opens.
		rezz = myWelPrefs.getBoolean("welcome_alarm", true);

		fm = getActivity().getSupportFragmentManager();
		tr = fm.beginTransaction();
		gridfragment = new Gridview_fragment();

		stateofCheckbox = myPrefs.getInt("first_time", 1);
		// A missing "autoist_time" reads as 2, so updates count as enabled until the user turns
		// them off.
		stateofautoupdate = myPrefs.getInt("autoist_time", 2);

		globals = (Global) getActivity().getApplicationContext();
		globals.setValue(7);

		// calling all XML elements
		main_upperlinear = (LinearLayout) v
				.findViewById(R.id.main_upperlinear);
		text_size_linear = (LinearLayout) v
				.findViewById(R.id.text_size_linear);
		text_style_linear = (LinearLayout) v
				.findViewById(R.id.text_style_linear);
		text_background_linear = (LinearLayout) v
				.findViewById(R.id.text_background_linear);
		Autoupdate_linear = (LinearLayout) v
				.findViewById(R.id.Autoupdate_linear);
		dailyupdate_linear = (LinearLayout) v
				.findViewById(R.id.dailyupdate_linear);

		upadte_checkbox = (CheckBox) v.findViewById(R.id.upadte_checkbox);
		text_size_summary = (TextView) v
				.findViewById(R.id.text_size_summary);
		text_style_summary = (TextView) v
				.findViewById(R.id.text_style_summary);
		autoupadte_summary = (TextView) v
				.findViewById(R.id.autoupadte_summary);
		dailyupdate_summary = (TextView) v
				.findViewById(R.id.dailyupdate_summary);
		text_dailyupdate = (TextView) v.findViewById(R.id.text_dailyupdate);
		
		text_size_linear.setOnClickListener(this);
		text_style_linear.setOnClickListener(this);
		text_background_linear.setOnClickListener(this);
		Autoupdate_linear.setOnClickListener(this);
		dailyupdate_linear.setOnClickListener(this);

		// "size_value" is a list index from 0 to 4 and the summary shows (index + 1) × 10, so the
		// default 2 shows "30"; any other stored value leaves the layout's own text in place.
		int item = myPrefs.getInt("size_value", 2);
		auto_update = myPrefs.getString("auto_update", "on");

		// setting up font size value
		if (item == 0)
		{
			text_size_summary.setText("10");
		} else if (item == 1)
		{
			text_size_summary.setText("20");
		} else if (item == 2)
		{
			text_size_summary.setText("30");
		} else if (item == 3)
		{
			text_size_summary.setText("40");
		} else if (item == 4)
		{
			text_size_summary.setText("50");
		}

		// setting up font type value
		int stylevalue = myPrefs.getInt("stylevalue", 3);
		// "stylevalue" indexes the same six names, in the same order, as ListItemAdapetr_2; the
		// default 3 shows "Enriqueta".
		if (stylevalue == 0)
		{
			text_style_summary.setText("Dubiel");
		} else if (stylevalue == 1)
		{
			text_style_summary.setText("Lanenar");
		} else if (stylevalue == 2)
		{
			text_style_summary.setText("Pompiere");
		} else if (stylevalue == 3)
		{
			text_style_summary.setText("Enriqueta");
		} else if (stylevalue == 4)
		{
			text_style_summary.setText("Oranienbaum");
		} else if (stylevalue == 5)
		{
			text_style_summary.setText("Playball");
		}

		
		// setting up auto update time value
		dailyupdate_summary.setText(myPrefs.getString("time", "9:00am"));
		
		// setting up auto update on/off option
		
		if (auto_update.equalsIgnoreCase("on"))
		{
			// "auto_update" equal to "on" in any case enables the daily-time row in dark text; any
			// other value disables and greys it so the time cannot be changed while updates are
			// off. The time summary above falls back to "9:00am" when nothing is saved.
			dailyupdate_linear.setEnabled(true);
			text_dailyupdate.setTextColor(Color.parseColor("#000000"));
			dailyupdate_summary.setTextColor(Color.parseColor("#000000"));
		} else
		{
			dailyupdate_linear.setEnabled(false);
			text_dailyupdate.setTextColor(Color.parseColor("#808080"));
			dailyupdate_summary.setTextColor(Color.parseColor("#808080"));
		}
		
		
		
		
		// The checkbox follows the numeric "autoist_time" state, while the row enabling above
		// follows the "auto_update" string; onClick always writes both together.
		if (stateofautoupdate == 2)
		{
			upadte_checkbox.setChecked(true);
			autoupadte_summary.setText("Tap to Disable");
		
		} else
		{
			upadte_checkbox.setChecked(false);
			autoupadte_summary.setText("Tap to Enable");
		}
		
		
		
		// initialize the TimePicker Listener
		timePickerListener = new TimePickerListener();

		// On first launch, schedule the daily update alarm
		if (rezz)
		{

			// The flag is cleared and committed before scheduling, so this block runs only while
			// "welcome_alarm" is unset or true, which is once unless that preference is reset. (The
			// home's welcome dialog clears "welcome" before Settings can open.)
			wprefsEditor.putBoolean("welcome_alarm", false);
			wprefsEditor.commit();

			// Hour and minute saved by TimePickerListener, defaulting to 9:00 when the user has
			// never picked a time.
			int al_hour = myPrefs.getInt("al_hours", 9);
			int al_minutes = myPrefs.getInt("al_minutes", 0);
			Intent intent = new Intent(getActivity(),
					BroadCastForUpdatingThoughts.class);

			// Request code 1 with FLAG_UPDATE_CURRENT; the Autoupdate row builds the same intent
			// and code, so it finds and replaces this same PendingIntent.
			PendingIntent p = PendingIntent.getBroadcast(getActivity(), 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// cancel any previous alarm
			alarmManager = (AlarmManager) getActivity().getSystemService(
					android.content.Context.ALARM_SERVICE);
			// Clears any alarm already holding this PendingIntent before a new repeating one is
			// set.
			alarmManager.cancel(p);

			// calendar is now; c is today at the stored hour and minute, and comparing the two
			// picks today or tomorrow for the first trigger.
			Calendar calendar = Calendar.getInstance();
			Calendar c = Calendar.getInstance();
			c.set(Calendar.HOUR_OF_DAY, al_hour);
			c.set(Calendar.MINUTE, al_minutes);
			if (c.before(calendar))
			{
				// A time already past today is pushed by one day (86,400,000 ms): a stored 9:00
				// checked at 10:30 gives a first trigger at 9:00 tomorrow.
				alarmMillis = 1000 * 24 * 60 * 60;
				// Schedule the alarm!

				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						c.getTimeInMillis() + alarmMillis,
						AlarmManager.INTERVAL_DAY, p);
				Log.i("c.before", "called");
			} else
			{

				// The stored time is still ahead today, so the first trigger is today and then
				// every INTERVAL_DAY; RTC_WAKEUP wakes the device when it fires.
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
						c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, p);
				Log.i("c.after", "called");

				Calendar.getInstance();
			}

		}

		switch_button = (Switch) v.findViewById(R.id.switch_button);

		// Only "US", in any case, checks the switch; "UK" or any other stored value leaves it
		// unchecked.
		if (english_style.equalsIgnoreCase("US"))
		{
			switch_button.setChecked(true);
		} else
		{
			switch_button.setChecked(false);
		}

		switch_button
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// US English
						if (isChecked == true)
						{
							// Checked writes "US" and unchecked writes "UK" to the same
							// default-preference key read at the top of this method.
							SharedPreferences.Editor ed = default_pref.edit();
							ed.putString("eng_style", "US");
							ed.commit();
						} else
						{
							SharedPreferences.Editor ed = default_pref.edit();
							ed.putString("eng_style", "UK");
							ed.commit();
						}

					}
				});

		seekbar = (SeekBar) v.findViewById(R.id.seekbar);
		// A missing "progress_value" reads as 4, the position that maps to a scale of 1.0.
		int progress_value = default_pref.getInt("progress_value", 4);
		seekbar.setProgress(progress_value);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// One editor is created with the listener and reused for every change; each branch
			// commits at once, so only the last position reached is kept.
			SharedPreferences.Editor editor = default_pref.edit();

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				Log.i("progress", "" + progress);
				// Position p stores a scale of 0.6 + 0.1 × p in "seek_value", so 0 gives 0.6, 6
				// gives 1.2 and 14 gives 2.0; it also stores p itself so the bar reopens where it
				// was left. A position outside 0–14 writes nothing.
				if (progress == 0)
				{

					editor.putFloat("seek_value", 0.6f);
					editor.putInt("progress_value", 0);
					editor.commit();

				}
				if (progress == 1)
				{
					editor.putFloat("seek_value", 0.7f);
					editor.putInt("progress_value", 1);
					editor.commit();
				} else if (progress == 2)
				{
					editor.putFloat("seek_value", 0.8f);
					editor.putInt("progress_value", 2);
					editor.commit();
				} else if (progress == 3)
				{
					editor.putFloat("seek_value", 0.9f);
					editor.putInt("progress_value", 3);
					editor.commit();
				} else if (progress == 4)
				{
					editor.putFloat("seek_value", 1.0f);
					editor.putInt("progress_value", 4);
					editor.commit();
					Log.i("1.0", "" + progress);
				} else if (progress == 5)
				{
					editor.putFloat("seek_value", 1.1f);
					editor.putInt("progress_value", 5);
					editor.commit();
				} else if (progress == 6)
				{
					editor.putFloat("seek_value", 1.2f);
					editor.putInt("progress_value", 6);
					editor.commit();
				} else if (progress == 7)
				{
					editor.putFloat("seek_value", 1.3f);
					editor.putInt("progress_value", 7);
					editor.commit();
				} else if (progress == 8)
				{
					editor.putFloat("seek_value", 1.4f);
					editor.putInt("progress_value", 8);
					editor.commit();
				} else if (progress == 9)
				{
					editor.putFloat("seek_value", 1.5f);
					editor.putInt("progress_value", 9);
					editor.commit();
				} else if (progress == 10)
				{
					editor.putFloat("seek_value", 1.6f);
					editor.putInt("progress_value", 10);
					editor.commit();
				} else if (progress == 11)
				{
					editor.putFloat("seek_value", 1.7f);
					editor.putInt("progress_value", 11);
					editor.commit();
				} else if (progress == 12)
				{
					editor.putFloat("seek_value", 1.8f);
					editor.putInt("progress_value", 12);
					editor.commit();
				} else if (progress == 13)
				{
					editor.putFloat("seek_value", 1.9f);
					editor.putInt("progress_value", 13);
					editor.commit();
				} else if (progress == 14)
				{
					editor.putFloat("seek_value", 2.0f);
					editor.putInt("progress_value", 14);
					editor.commit();
				}

			}
		});

		return v;
	}
	
	@Override
	public void onClick(View v)
	{

		// Dispatches on the id of the tapped row; each id was registered in onCreateView, and an
		// unmatched id does nothing.
		switch (v.getId())
		{
	
		case R.id.text_size_linear:

			// dialog listing the font sizes
			final Dialog date_dialog = new Dialog(getActivity(),
					R.style.DialogStyle);

			// The size and font-type dialogs share the layout font_size_listview; only the title
			// text and the adapter differ.
			date_dialog.setContentView(R.layout.font_size_listview);

			font_list = (ListView) date_dialog
					.findViewById(R.id.font_size_list);

			final LinearLayout size_linear = (LinearLayout) date_dialog
					.findViewById(R.id.size_linear);

			WindowManager.LayoutParams lp = date_dialog.getWindow()
					.getAttributes();
			// dimAmount applies only together with FLAG_DIM_BEHIND, which is added just after the
			// attributes are set.
			lp.dimAmount = 0.8f;
			date_dialog.getWindow().setAttributes(lp);
			date_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// A tap outside the dialog closes it without changing anything.
			date_dialog.setCanceledOnTouchOutside(true);
			date_dialog.show();

			// list adapter for list view to show items
			font_list.setAdapter(new ListItemAdapetr(getActivity()));

			// if any item selected in list
			font_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// item is the tapped row position, which follows the order of
						// ListItemAdapetr's names, so position 2 is "30".
						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								int item, long id)
						{
							if (item == 0)
							{
								text_size_summary.setText("10");
							} else if (item == 1)
							{
								text_size_summary.setText("20");
							} else if (item == 2)
							{
								text_size_summary.setText("30");
							} else if (item == 3)
							{
								text_size_summary.setText("40");
							} else if (item == 4)
							{
								text_size_summary.setText("50");
							}

							// store selected value in preferences to show
							// it's
							// default value
							SharedPreferences.Editor prefsEditor = myPrefs
									.edit();
							// "size" stores the position plus one as text (position 2 gives "3"),
							// while "size_value" keeps the raw index that onCreateView turns back
							// into the summary.
							prefsEditor.putString("size",
									String.valueOf(item + 1));
							prefsEditor.putInt("size_value", item);
							prefsEditor.commit();

							// The dialog stays open 500 ms after a pick, then closes; the Handler
							// is created on the thread that runs this click callback.
							Handler handle = new Handler();
							handle.postDelayed(
									new Runnable() {
										@Override
										public void run()
										{
											date_dialog
													.dismiss();
										}
									}, 500);

						}
					});

			// size_linear, a view inside the dialog, closes it without saving a choice.
			size_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					date_dialog.dismiss();
				}
			});

			break;

		case R.id.text_style_linear:

			// dialog listing the font types
			final Dialog date_dialog2 = new Dialog(getActivity(),
					R.style.DialogStyle);

			date_dialog2.setContentView(R.layout.font_size_listview);

			font_list = (ListView) date_dialog2
					.findViewById(R.id.font_size_list);

			TextView title = (TextView) date_dialog2.findViewById(R.id.title);
			final LinearLayout type_linear = (LinearLayout) date_dialog2
					.findViewById(R.id.size_linear);

			// Only the title changes, so the same layout serves as the font-type list.
			title.setText("Font type");

			WindowManager.LayoutParams lp2 = date_dialog2.getWindow()
					.getAttributes();
			lp2.dimAmount = 0.8f;
			date_dialog2.getWindow().setAttributes(lp2);
			date_dialog2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			date_dialog2.setCanceledOnTouchOutside(true);
			date_dialog2.show();

			// list adapter for list view to show items
			font_list.setAdapter(new ListItemAdapetr_2(getActivity()));

			// if any item selected in list
			font_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								int item, long id)
						{
							// Positions follow ListItemAdapetr_2's names, the same order
							// onCreateView uses for "stylevalue".
							if (item == 0)
							{
								text_style_summary.setText("Dubiel");
							} else if (item == 1)
							{
								text_style_summary.setText("Lanenar");
							} else if (item == 2)
							{
								text_style_summary.setText("Pompiere");
							} else if (item == 3)
							{
								text_style_summary.setText("Enriqueta");
							} else if (item == 4)
							{
								text_style_summary.setText("Oranienbaum");
							} else if (item == 5)
							{
								text_style_summary.setText("Playball");
							}
							// store selected value in preferences to show
							// it's
							// default value
							SharedPreferences.Editor prefsEditor = myPrefs
									.edit();
							// "font" stores the position plus one as text (position 0 gives "1"),
							// beside the raw index in "stylevalue".
							prefsEditor.putString("font",
									String.valueOf(item + 1));
							prefsEditor.putInt("stylevalue", item);
							prefsEditor.commit();

							Handler handle = new Handler();
							handle.postDelayed(
									new Runnable() {
										@Override
										public void run()
										{
											date_dialog2
													.dismiss();
										}
									}, 500);

						}
					});

			type_linear.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					date_dialog2.dismiss();
				}
			});

			break;
			

		case R.id.text_background_linear:
			// A FragmentTransaction can be committed only once, so each tap begins its own (with
			// its own page, as a second replace would take the first page out again).
			tr = fm.beginTransaction();
			gridfragment = new Gridview_fragment();
			// Custom animations must be set before replace for that replace to use them.
			tr.setCustomAnimations(R.anim.anim_in, R.anim.anin_left_out);
			// Puts the background page into the activity container R.id.content in place of
			// whatever is showing there.
			tr.replace(R.id.content, gridfragment);
			tr.commit();
			break;

		case R.id.Autoupdate_linear:

			// State 1 means updates are off, so this tap turns them on; otherwise the else branch
			// turns them off. Each branch updates the checkbox, the summary, the daily row and
			// both preference keys.
			if (stateofautoupdate == 1)
			{
				upadte_checkbox.setChecked(true);
				autoupadte_summary.setText("Tap to Disable");
				stateofautoupdate = 2;
				dailyupdate_linear.setEnabled(true);
				text_dailyupdate.setTextColor(Color.parseColor("#000000"));
				dailyupdate_summary.setTextColor(Color.parseColor("#000000"));
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putInt("autoist_time", stateofautoupdate);
				prefsEditor.putString("auto_update", "on");
				prefsEditor.commit();

				// Turning updates on rebuilds the daily alarm from the stored time, with the same
				// cancel-then-set steps and request code as the first-launch block in
				// onCreateView.
				int al_hour = myPrefs.getInt("al_hours", 9);
				int al_minutes = myPrefs.getInt("al_minutes", 0);
				Intent intent = new Intent(getActivity(),
						BroadCastForUpdatingThoughts.class);

				PendingIntent p = PendingIntent.getBroadcast(
						getActivity(), 1, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// cancel any previous alarm
				alarmManager = (AlarmManager) getActivity()
						.getSystemService(
								android.content.Context.ALARM_SERVICE);
				alarmManager.cancel(p);

				Calendar calendar = Calendar.getInstance();
				Calendar c = Calendar.getInstance();
				c.set(Calendar.HOUR_OF_DAY, al_hour);
				c.set(Calendar.MINUTE, al_minutes);
				if (c.before(calendar))
				{
					// Same rule as onCreateView: a time already past today starts tomorrow.
					alarmMillis = 1000 * 24 * 60 * 60;
					// Schedule the alarm!

					alarmManager.setRepeating(
							AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis() + alarmMillis,
							AlarmManager.INTERVAL_DAY, p);
					Log.i("c.before", "called");
				} else
				{

					alarmManager.setRepeating(
							AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(),
							AlarmManager.INTERVAL_DAY, p);
					Log.i("c.after", "called");

					Calendar.getInstance();
				}

			} else
			{
				// Turning updates off greys the time row and saves "off" before removing any
				// pending alarms.
				stateofautoupdate = 1;
				upadte_checkbox.setChecked(false);
				autoupadte_summary.setText("Tap to Enable");
				dailyupdate_linear.setEnabled(false);
				text_dailyupdate.setTextColor(Color.parseColor("#808080"));
				dailyupdate_summary.setTextColor(Color.parseColor("#808080"));
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putInt("autoist_time", stateofautoupdate);
				prefsEditor.putString("auto_update", "off");
				prefsEditor.commit();
				Intent intent = new Intent(getActivity(),
						BroadCastForUpdatingThoughts.class);

				// FLAG_NO_CREATE only looks up an existing PendingIntent and returns null when
				// there is none. Both request codes are looked up because onTimeSet schedules
				// under 0 and the other paths schedule under 1.
				PendingIntent displayIntent = PendingIntent.getBroadcast(
						getActivity(), 0, intent,
						PendingIntent.FLAG_NO_CREATE);

				PendingIntent p = PendingIntent.getBroadcast(
						getActivity(), 1, intent,
						PendingIntent.FLAG_NO_CREATE);

				if (displayIntent != null)
				{
					alarmManager = (AlarmManager) getActivity()
							.getSystemService(
									android.content.Context.ALARM_SERVICE);
					alarmManager.cancel(displayIntent);
					// Cancelling the PendingIntent itself, not just the alarm, makes later
					// FLAG_NO_CREATE lookups return null.
					displayIntent.cancel();
				}

				if (p != null)
				{
					alarmManager = (AlarmManager) getActivity()
							.getSystemService(
									android.content.Context.ALARM_SERVICE);
					alarmManager.cancel(p);
					p.cancel();

				}

			}

			break;

		case R.id.dailyupdate_linear:

			// Create new TimePickerDialog and return
				Calendar calendar = Calendar.getInstance();
				
				calendar.setTimeInMillis(System.currentTimeMillis());

				// remember the shown time so cancelling restores it
				time = myPrefs.getString("time", "9:00am");

				// The picker opens at the current clock time, not the saved one; false asks for a
				// 12-hour view with an AM/PM choice.
				dialog = new TimePickerDialog(getActivity(),
						timePickerListener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE),
						false);
				
				// Cancelling puts back the label saved in time just above, the value last written
				// under "time".
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	                @Override
	                public void onCancel(DialogInterface dialog) {
	                	dailyupdate_summary.setText(time);
	                }
	            });
				dialog.show();
		}
	}

	/**
	 * Called when the user selects a new time from Time Picker.
	 */
	private class TimePickerListener implements
			TimePickerDialog.OnTimeSetListener
	{
		/**
		 * Runs when the user confirms a time: it cancels any request-code-1 alarm, saves the hour
		 * and minute, saves the notification text, writes a 12-hour label to the summary and to
		 * "time", then schedules a daily alarm under request code 0.
		 */
		@Override
		public void onTimeSet(TimePicker timePicker, int selectedHour,
				int selectedMinute)
		{

			Intent in = new Intent(getActivity(), BroadCastForUpdatingThoughts.class);

			// FLAG_NO_CREATE returns the existing PendingIntent or null, so this only cancels an
			// alarm already set and never creates a new one.
			PendingIntent p = PendingIntent.getBroadcast(getActivity(), 1, in,
					PendingIntent.FLAG_NO_CREATE);

			// cancel existing alarm
			if (p != null)
			{
				alarmManager = (AlarmManager) getActivity().getSystemService(
						android.content.Context.ALARM_SERVICE);
				alarmManager.cancel(p);
				p.cancel();
			}

			hour = selectedHour;
			minute = selectedMinute;

			cal = Calendar.getInstance();

			// store alarm time in preferences
			SharedPreferences.Editor ed = myPrefs.edit();
			// These keys are read back by onCreateView and by the Autoupdate row when they
			// reschedule.
			ed.putInt("al_hours", hour);
			ed.putInt("al_minutes", minute);
			// Every branch stores the same "today_thought" message; only the log tag differs by
			// hour.
			if (hour <= 12)
			{
				ed.putString("today_thought", "Sairam !, Sai Baba's message has been received on your device. View it here.");
				Log.i("Good morning", "Good morning");
			} else if (hour > 12 && hour < 16)
			{
				ed.putString("today_thought", "Sairam !, Sai Baba's message has been received on your device. View it here.");
				Log.i("Good afternoon", "Good afternoon");
			} else if (hour >= 16 && hour <= 23)
			{
				ed.putString("today_thought", "Sairam !, Sai Baba's message has been received on your device. View it here.");
				Log.i("Good evening", "Good evening");
			} else if(hour==0)
			{
				ed.putString("today_thought","Sairam !, Sai Baba's message has been received on your device. View it here.");
				Log.i("Good morning", "Good morning");
		
			}
			else
			{
				ed.putString("today_thought", "Sairam !, Sai Baba's message has been received on your device. View it here.");
				Log.i("", "");
			}
			ed.commit();

			Log.i("Alaram", hour + "minute" + minute);

			// s and s2 rebuild the picked time as text; s is parsed below, and s2 is only logged.
			String s = timePicker.getCurrentHour() + ":"
					+ timePicker.getCurrentMinute() + ":" + "00";
			Log.i("String s", "" + s);
			String s2 = hour + ":" + timePicker.getCurrentMinute();
			Log.i("String s2", "" + s2);

			// A ParseException from parse is caught by the handler at the end, and then neither
			// the label nor the alarm below is written.
			DateFormat f1 = new SimpleDateFormat("hh:mm:ss");
			try
			{
				Date d = f1.parse(s);
				DateFormat f2 = new SimpleDateFormat("h:mma");
				f2.format(d).toLowerCase();

			
				
				// hour is 24-hour. The three separate checks cover after noon, noon and before
				// noon, and minutes under 10 get a leading zero. For example, 14:05 becomes
				// "2:05pm".
				if (hour > 12)
				{
					if (minute < 10)
					{
						dailyupdate_summary.setText(String.valueOf(hour - 12)
								+ ":0" + String.valueOf(minute) + "pm");

						// store changed time in preferences
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time",
								String.valueOf(hour - 12) + ":0"
										+ String.valueOf(minute) + "pm");
						prefsEditor.commit();
					} else
					{
						dailyupdate_summary.setText(String.valueOf(hour - 12)
								+ ":" + String.valueOf(minute) + "pm");

						// store changed time in preferences
						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time",
								String.valueOf(hour - 12) + ":"
										+ String.valueOf(minute) + "pm");
						prefsEditor.commit();
					}
				}
				// Noon keeps "12" and takes "pm", so 12:30 becomes "12:30pm".
				if (hour == 12)
				{
					if (minute < 10)
					{
						dailyupdate_summary.setText("12:0"
								+ String.valueOf(minute) + "pm");

						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time", "12:0"
								+ String.valueOf(minute) + "pm");
						prefsEditor.commit();
					} else
					{
						dailyupdate_summary.setText("12:"
								+ String.valueOf(minute) + "pm");

						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time", "12:"
								+ String.valueOf(minute) + "pm");
						prefsEditor.commit();
					}
				}
				// Hours before noon are written unchanged with "am", so 9:07 becomes "9:07am".
				if (hour < 12)
				{
					if (minute < 10)
					{
						dailyupdate_summary.setText(String.valueOf(hour)
								+ ":0" + String.valueOf(minute) + "am");

						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time",
								String.valueOf(hour) + ":0"
										+ String.valueOf(minute) + "am");
						prefsEditor.commit();
					} else
					{
						dailyupdate_summary.setText(String.valueOf(hour) + ":"
								+ String.valueOf(minute) + "am");

						SharedPreferences.Editor prefsEditor = myPrefs.edit();
						prefsEditor.putString("time",
								String.valueOf(hour) + ":"
										+ String.valueOf(minute) + "am");
						prefsEditor.commit();
					}
				}

				Intent intent = new Intent(getActivity(), BroadCastForUpdatingThoughts.class);

				// Request code 0 with FLAG_UPDATE_CURRENT, the code the Autoupdate off branch also
				// looks up when it cancels.
				sender = PendingIntent.getBroadcast(getActivity(), 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				alarmManager = (AlarmManager) getActivity().getSystemService(
						android.content.Context.ALARM_SERVICE);
				// Clears any alarm already set with this PendingIntent before the new one is set.
				alarmManager.cancel(sender);

				Calendar calendar = Calendar.getInstance();
				Calendar c = Calendar.getInstance();
				// The first trigger uses the hour and minute just picked; the comparison below
				// picks today or tomorrow.
				c.set(Calendar.HOUR_OF_DAY, hour);
				c.set(Calendar.MINUTE, minute);
				Log.i("Calendar.MINUTE", "" + c.getTimeInMillis());
				if (c.before(calendar))
				{
					// Same next-day rule as onCreateView: 8:00 picked at 10:00 first fires at 8:00
					// tomorrow.
					alarmMillis = 1000 * 24 * 60 * 60;
					// Schedule the alarm!

					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis() + alarmMillis,
							AlarmManager.INTERVAL_DAY, sender);
					Log.i("c.before", "called");

				} else
				{

					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
							c.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
							sender);
					Log.i("c.after", "called");
					Calendar.getInstance();
				}

			} catch (Exception e)
			{
				// Any failure in the block only prints the stack trace; the stored hour and minute
				// above are already committed.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Supplies the five font-size choices; the row order defines the positions that onClick saves.
	 */
	class ListItemAdapetr extends BaseAdapter
	{

		String[] names =
		{ "10", "20", "30", "40", "50" };

		LayoutInflater inflater;

		Context c;

		ListItemAdapetr(Context c)
		{
			this.c = c;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount()
		{

			return names.length;
		}

		@Override
		public Object getItem(int position)
		{

			return names[position];
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// A fresh holder is made on every call, but a recycled row swaps it for the holder
			// stored in its tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null)
			{
				// Inflated with no parent, so the row's layout parameters are left for the
				// ListView to apply.
				convertView = inflater.inflate(R.layout.font_size, null);
				holder.item_text = (TextView) convertView
						.findViewById(R.id.text_size);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();

			}

			holder.item_text.setText(names[position]);

			// Each preview is drawn 10 units larger than its label, growing from 20 at "10" to 60
			// at "50".
			if (position == 0)
			{
				holder.item_text.setTextSize(20);
			} else if (position == 1)
			{
				holder.item_text.setTextSize(30);
			} else if (position == 2)
			{
				holder.item_text.setTextSize(40);
			} else if (position == 3)
			{
				holder.item_text.setTextSize(50);
			} else if (position == 4)
			{
				holder.item_text.setTextSize(60);
			}

			return convertView;
		}

	}

	/**
	 * Supplies the six font-type choices, each previewed in its own typeface.
	 */
	class ListItemAdapetr_2 extends BaseAdapter
	{

		String[] names =
		{ "Dubiel", "Lanenar", "Pompiere", "Enriqueta", "Oranienbaum",
				"Playball" };

		LayoutInflater inflater;

		Context c;

		ListItemAdapetr_2(Context c)
		{
			this.c = c;
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount()
		{

			return names.length;
		}

		@Override
		public Object getItem(int position)
		{

			return names[position];
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder = new ViewHolder();
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.font_type, null);
				holder.item_text = (TextView) convertView
						.findViewById(R.id.text_size);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();

			}

			holder.item_text.setText(names[position]);
			// Every row shares size 20; only the typeface varies, loaded from the asset file
			// matching the name at that position.
			holder.item_text.setTextSize(20);

			if (position == 0)
			{
				// createFromAsset reads the font file again each time a row is bound.
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Dubiel.ttf");
				holder.item_text.setTypeface(type);
			} else if (position == 1)
			{
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "LANENAR_.ttf");
				holder.item_text.setTypeface(type);

			} else if (position == 2)
			{
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Pompiere-Regular.otf");
				holder.item_text.setTypeface(type);

			} else if (position == 3)
			{
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Enriqueta-Regular.ttf");
				holder.item_text.setTypeface(type);

			} else if (position == 4)
			{
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Oranienbaum-Regular.ttf");
				holder.item_text.setTypeface(type);

			} else if (position == 5)
			{
				Typeface type = Typeface.createFromAsset(getActivity()
						.getAssets(), "Playball-Regular.ttf");
				holder.item_text.setTypeface(type);

			}
			return convertView;
		}

	}

	// holds the text view of a list row
	class ViewHolder
	{
		TextView item_text;

	}
	
	/**
	 * Raw AsyncTask: onPreExecute and onPostExecute run on the main thread, and doInBackground
	 * runs on a worker thread, touching the database and the shared count fields.
	 */
	class DownloadWebPageTask extends AsyncTask
	{
		protected ProgressDialog progressDialog;
		@SuppressLint("NewApi")
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows an indeterminate progress dialog that cannot be cancelled by the user.
			progressDialog = ProgressDialog.show(getActivity(), "Updating", "Sunrays will restart after update.", true, false);

			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();

				}
			};

			// Closes the progress dialog after 50,000 ms whether or not the background work has
			// finished.
			handler.postDelayed(runnable, 50000);
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Opens or creates the local database "database"; it is opened again before each later
			// query.
			db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
			try
			{
	
				db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
				cursor	= db.rawQuery("select * from tbthought", null);
	
	
				// Counting by stepping leaves sizeT equal to the row count; a null cursor or an
				// empty table leaves sizeT at its earlier value.
				if(cursor != null && cursor.getCount()>0)
				{
				cursor.moveToFirst();
				sizeT=0;
				while(cursor.isAfterLast() == false)
				{
					sizeT++;
					cursor.moveToNext();
				}
				}

		


				// The current thought count is passed to getXML, and its XML text is parsed into a
				// Document whose "item" elements are read below.
				final String xml = XMLfunctionsThoughts.getXML(sizeT);

				Document doc = XMLfunctionsThoughts.XMLfromString(xml);
				XMLfunctionsThoughts.numResults(doc);

				NodeList nodes = doc.getElementsByTagName("item");

				// One ContentValues is reused; each item overwrites the same four keys, so each
				// insert carries only the current item's values.
				ContentValues cv = new ContentValues(); 

				for (int i = 0; i < nodes.getLength(); i++)
				{

					Element e = (Element) nodes.item(i);

					cv.put("volno", XMLfunctionsThoughts.getValue(e, "volno")); 
					cv.put("thoughtNo", XMLfunctionsThoughts.getValue(e, "thoughtNo")); 
					cv.put("date", XMLfunctionsThoughts.getValue(e, "date")); 
					cv.put("voiceOfGod", XMLfunctionsThoughts.getValue(e, "voiceOfGod")); 
					// insert returns -1 on failure instead of throwing, so a failed row does not
					// stop the loop.
					db.insert("tbthought", null, cv); 
				} 
				
				
				// The thought table is counted again after the inserts, and that count is saved as
				// "size_latest" in the "size_thought" preferences.
				db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
				cursor	= db.rawQuery("select * from tbthought", null);
	
	
				if(cursor != null && cursor.getCount()>0)
				{
				cursor.moveToFirst();
				sizeT=0;
				while(cursor.isAfterLast() == false)
				{
					sizeT++;
					cursor.moveToNext();
				}
				}
				
				
				SharedPreferences myPrefs =	getActivity().getSharedPreferences("size_thought",android.content.Context.MODE_PRIVATE);

				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putInt("size_latest",sizeT);     
				prefsEditor.commit();     
				
				db = getActivity().openOrCreateDatabase("database", SQLiteDatabase.CREATE_IF_NECESSARY, null);
				cursor	= db.rawQuery("select * from tbstory", null);
	
	
				// sizeS is reset first, so an empty story table counts as 0 and getXML receives 0.
				sizeS=0;
				if(cursor != null && cursor.getCount()>0)
				{
				cursor.moveToFirst();
		
				while(cursor.isAfterLast() == false)
				{
					sizeS++;
					cursor.moveToNext();
				}
				}
			
				maxSize1=sizeS;
			
				final String xml1 = XMLfunctionsStories.getXML(maxSize1);

				Document doc1 = XMLfunctionsStories.XMLfromString(xml1);
				int numResults1 = XMLfunctionsStories.numResults(doc1);

				// Toasts must be shown on the main thread, hence runOnUiThread; the loop below
				// still processes whatever "item" elements the document holds.
				if ((numResults1 <= 0))
				{
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
					Toast.makeText(getActivity(),
							"Already up to date!", Toast.LENGTH_LONG).show();
						}
					});
				}


				NodeList nodes1 = doc1.getElementsByTagName("item");

				ContentValues cv1 = new ContentValues(); 

				for (int i = 0; i < nodes1.getLength(); i++)
				{

					Element e = (Element) nodes1.item(i);

					// XML tag names differ from the column names, e.g. "StoryNO" fills storyno and
					// "storypath" fills story.
					cv1.put("storyno", XMLfunctionsStories.getValue(e, "StoryNO")); 
					cv1.put("week", XMLfunctionsStories.getValue(e, "Week")); 
					cv1.put("year", XMLfunctionsStories.getValue(e, "Year")); 
					cv1.put("subject", XMLfunctionsStories.getValue(e, "subject")); 
					cv1.put("story", XMLfunctionsStories.getValue(e, "storypath")); 
					db.insert("tbstory", null, cv1); 
				
						
						
					// Stories are counted again after every insert and the count saved, so
					// "size_latest_story" ends at the count after the last story.
					cursor	= db.rawQuery("select * from tbstory", null);

	
				if(cursor != null && cursor.getCount()>0)
				{
				cursor.moveToFirst();
				sizeS=0;
				while(cursor.isAfterLast() == false)
				{
					sizeS++;
					cursor.moveToNext();
				}
				}
				
				SharedPreferences	shared_story = getActivity().getSharedPreferences("size_story",android.content.Context.MODE_PRIVATE);

				SharedPreferences.Editor shared_editor = shared_story.edit();
				shared_editor.putInt("size_latest_story",sizeS);     
				shared_editor.commit();     
					
					
				} 

			} catch (Exception e)
			{
		
			}
			// Exceptions above are caught and ignored, so this always returns null and
			// onPostExecute still runs.
			return null;

		}
		
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Object result)
		{
			
			
			 
			super.onPostExecute(result);
			// Calling dismiss on a dialog the 50-second timer already closed does nothing.
			progressDialog.dismiss();
			// A full-screen translucent dialog with no title bar holds the restart prompt.
			re_dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			re_dialog.setContentView(R.layout.restarting_dialog);
			// The view with id cancel acts as the confirm button that restarts the main screen.
			TextView ok = (TextView) re_dialog.findViewById(R.id.cancel);
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					// "story" in any case from the Global object restarts MainFragment_2, and
					// anything else restarts Main_Fragment; finish then removes the current
					// activity.
					if (globals.getThought_Story().equalsIgnoreCase("story"))
					{
						Intent i = new Intent(getActivity(),MainFragment_2.class);
						startActivity(i);
						getActivity().finish();
					} else
					{
						Intent i = new Intent(getActivity(),Main_Fragment.class);
						startActivity(i);
						getActivity().finish();
					}
			
				}
			});
			WindowManager.LayoutParams lpz = re_dialog.getWindow().getAttributes();
			lpz.dimAmount=0.8f;
			re_dialog.getWindow().setAttributes(lpz);
			re_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			re_dialog.setCanceledOnTouchOutside(true);
			re_dialog.show();
			// The dialog stays cancellable by back press and outside tap; no cancel listener is
			// set, so cancelling only closes it and does not restart.
			re_dialog.setCancelable(true);
			re_dialog.setOnCancelListener(null);
			
		}

	}

}
