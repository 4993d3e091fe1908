/*
 * Lists personal reminders and creates new ones. showReminders reads tblPersonalReminder through
 * DataBaseHelper and binds the rows to the list. showEntry opens a dialog whose date and time
 * pickers all edit one Calendar. Submitting calls save, which inserts the row, schedules a
 * one-shot RTC_WAKEUP alarm for that moment, and then the list is rebuilt. The nested Receiver
 * turns the alarm into a notification.
 */
package com.obnotec.tuv300;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the personal reminders stored in tblPersonalReminder, adds one, and sets an alarm that
 * posts a notification with its subject at its date and time.
 */
public class PersonalReminderList extends ListActivity {

	/**
	 * Serves both as the query's column order and as the adapter's keys, so the cursor indexes and
	 * the view ids in setListAdapter must follow the same order.
	 */
	private static final String[] COLUMNS = { "Subject", "Note", "Date", "Time" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalreminderlist);
		setTitle(R.string.personal_reminders);
		showReminders();
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEntry();
			}
		});
	}

	private void showReminders() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		try {
			myDbHelper.openDataBase("OPEN_READWRITE");
			// Dates stored as YYYYMMDD and times as HH:mm sort as text in time order.
			Cursor cursor = myDbHelper.select("select Subject, Note, Date, Time from tblPersonalReminder order by Date, Time");
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < COLUMNS.length; i++) {
					row.put(COLUMNS[i], cursor.getString(i));
				}
				// Overwrites the raw Date put in the loop with its shown form, so a stored month
				// 03, day 07 shows as 07/03.
				row.put("Date", DateValidator.ChangeDateFormat(cursor.getString(2), "YYYYMMDD", "DD/MM/YYYY"));
				rows.add(row);
			}
			cursor.close();
		} finally {
			// Closing the helper shuts its connection, so the cursor is closed first.
			myDbHelper.close();
		}
		// A new adapter is built on each call, which is how a saved reminder appears after submit.
		setListAdapter(new SimpleAdapter(this, rows, R.layout.listviewofpersonalreminder, COLUMNS,
				new int[] { R.id.txtSubject, R.id.txtNote, R.id.txtDate, R.id.txtTime }));
	}

	private void showEntry() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.personalreminderentry);
		dialog.setTitle(R.string.create_reminder);
		// Starts at now; seconds and milliseconds are zeroed so the alarm fires at the start of
		// the chosen minute.
		final Calendar when = Calendar.getInstance();
		when.set(Calendar.SECOND, 0);
		when.set(Calendar.MILLISECOND, 0);
		final TextView dateDisplay = (TextView) dialog.findViewById(R.id.dateDisplay);
		final TextView timeDisplay = (TextView) dialog.findViewById(R.id.timeDisplay);
		final EditText etSubject = (EditText) dialog.findViewById(R.id.etSubject);
		final EditText etNote = (EditText) dialog.findViewById(R.id.etNote);
		show(when, dateDisplay, timeDisplay);

		dialog.findViewById(R.id.btnSetDate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(PersonalReminderList.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// Only the date fields change, and the chosen hour and minute stay.
						when.set(year, month, day);
						show(when, dateDisplay, timeDisplay);
					}
				}, when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		dialog.findViewById(R.id.btnSetTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(PersonalReminderList.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						when.set(Calendar.HOUR_OF_DAY, hour);
						when.set(Calendar.MINUTE, minute);
						show(when, dateDisplay, timeDisplay);
					}
				}, when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), true).show();
			}
		});
		dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String subject = etSubject.getText().toString().trim();
				String note = etNote.getText().toString().trim();
				// Subject is checked first, so when both are empty only the subject message shows.
				if (subject.length() == 0) {
					Toast.makeText(PersonalReminderList.this, R.string.plz_enter_subject, Toast.LENGTH_SHORT).show();
				} else if (note.length() == 0) {
					Toast.makeText(PersonalReminderList.this, R.string.plz_enter_note, Toast.LENGTH_SHORT).show();
				} else {
					// A moment already past still gets an alarm, and AlarmManager fires such an
					// alarm at once.
					save(subject, note, when);
					dialog.dismiss();
					showReminders();
				}
			}
		});
		dialog.show();
	}

	private static void show(Calendar when, TextView dateDisplay, TextView timeDisplay) {
		dateDisplay.setText(new SimpleDateFormat("dd/MM/yyyy").format(when.getTime()));
		timeDisplay.setText(new SimpleDateFormat("HH:mm").format(when.getTime()));
	}

	private void save(String subject, String note, Calendar when) {
		ContentValues values = new ContentValues();
		values.put("Subject", subject);
		values.put("Note", note);
		values.put("Date", new SimpleDateFormat("yyyyMMdd").format(when.getTime()));
		values.put("Time", new SimpleDateFormat("HH:mm").format(when.getTime()));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("TUV300.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		long id;
		try {
			id = db.insert("tblPersonalReminder", null, values);
		} finally {
			db.close();
		}
		// Addresses the nested Receiver explicitly, so the alarm reaches it.
		Intent intent = new Intent(this, Receiver.class);
		intent.putExtra("Subject", subject);
		// The row id, cast to int, travels with the alarm so the notification gets an id of its
		// own.
		intent.putExtra("Id", (int) id);
		// Each reminder's own id as request code keeps one alarm per reminder.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, (int) id, intent, PendingIntent.FLAG_ONE_SHOT);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(),
				pendingIntent);
	}

	/**
	 * At a personal reminder's time, posts a notification with its subject that opens the list.
	 */
	public static class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The subject is both the ticker text and the notification's body.
			String subject = intent.getStringExtra("Subject");
			// Every reminder's notification shares this tap action, which only reopens the list.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, PersonalReminderList.class), 0);
			Notification notif = new Notification(R.drawable.app_icon, subject, System.currentTimeMillis());
			notif.flags = notif.flags | Notification.FLAG_AUTO_CANCEL;
			notif.setLatestEventInfo(context, "TUV300", subject, contentIntent);
			// Ids from 100 on leave 0 and 1 to the PUC and insurance notifications.
			nm.notify(100 + intent.getIntExtra("Id", 0), notif);
		}
	}
}
