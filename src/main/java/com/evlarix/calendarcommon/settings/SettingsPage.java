/*
 * Shows a settings screen with three yes/no choices, an import row, an export row and a privacy
 * link, and keeps each choice's label in step with AppSettings. refreshValues reads the stored
 * values back into the labels when the page is built, after every list-dialog choice and on
 * resume. The import and export rows only notify the host through SettingsPageListener, while
 * importDatabase and exportDatabase take a Uri and do the work. Both show the single progress
 * dialog held in progressDialog and hand the work to DatabaseHelper. The result is posted back to
 * this view, which closes the progress and shows a success or failure dialog; a successful import
 * also calls onImported.
 */
package com.evlarix.calendarcommon.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;
import com.evlarix.calendarcommon.utils.DialogUtils;

import common.BasePage;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.AppStringIds;

import prefs.AppSettings;

public class SettingsPage extends BasePage
{
	private static final String TAG = SettingsPage.class.getSimpleName();

	/**
	 * Holds at most one progress dialog; showProgress replaces it and dismissProgress sets it back
	 * to null.
	 */
	Dialog progressDialog;
	private LinearLayout firstOption;
	private LinearLayout secondOption;
	private LinearLayout thirdOption;
	private LinearLayout importRow;
	private LinearLayout exportRow;
	private TextView firstOptionValue;
	private TextView secondOptionValue;
	private TextView thirdOptionValue;
	private TextView privacyLink;
	private TextView fileLabel;
	/**
	 * May be null; every use is null-checked, so until setListener is called the import and export
	 * rows do nothing and onImported is skipped.
	 */
	private SettingsPageListener listener;

	/**
	 * Callbacks to the host: the two request methods fire on row taps, and onImported fires only
	 * after an import succeeds.
	 */
	public interface SettingsPageListener
	{
		void onImportRequested();

		void onImported();

		void onExportRequested();
	}

	/**
	 * All view fields are bound and the labels filled before the constructor returns, because
	 * initViews runs here.
	 */
	public SettingsPage(Context context)
	{
		super(context);

		initViews();
	}

	/**
	 * Can be called when no dialog is showing; the field is cleared either way, so a later
	 * showProgress starts fresh.
	 */
	private void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		progressDialog = null;
	}

	/**
	 * Returns a name used only for logging, for example "/docs/backup.db" gives "backup.db"; a
	 * path with no slash is returned whole.
	 */
	private String resolveFileName(Uri uri)
	{
		String result = null;
		// getScheme() must not be null here. A URI without a scheme throws, and importDatabase's
		// catch reports it before the warning dialog appears.
		if (uri.getScheme().equals("content"))
		{
			Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
			try
			{
				// A null cursor or an empty result leaves result null, so the path fallback below
				// takes over.
				if (cursor != null && cursor.moveToFirst())
				{
					result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
			}
			finally
			{
				// Closing in finally releases the cursor even when reading the column throws.
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		// Fall back to the last segment of the path
		if (result == null)
		{
			result = uri.getPath();
			int cut = result.lastIndexOf('/');
			if (cut != -1)
			{
				result = result.substring(cut + 1);
			}
		}

		return result;
	}

	private void initViews()
	{
		// Inflating with attachToRoot true puts the children inside this view, which is why the
		// findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(LayoutIds.page_settings, this, true);

		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		firstOption = (LinearLayout) findViewById(ResourceIds.firstOption);
		secondOption = (LinearLayout) findViewById(ResourceIds.secondOption);
		thirdOption = (LinearLayout) findViewById(ResourceIds.thirdOption);
		importRow = (LinearLayout) findViewById(ResourceIds.import_row);
		exportRow = (LinearLayout) findViewById(ResourceIds.export_row);
		firstOptionValue = (TextView) findViewById(ResourceIds.firstOptionValue);
		secondOptionValue = (TextView) findViewById(ResourceIds.secondOptionValue);
		thirdOptionValue = (TextView) findViewById(ResourceIds.thirdOptionValue);
		fileLabel = (TextView) findViewById(ResourceIds.file_label);
		privacyLink = (TextView) findViewById(ResourceIds.privacy_link);

		privacyLink.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Hands the URL to whichever app handles ACTION_VIEW from this view's context.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/privacy/privacy.php"));
				getContext().startActivity(intent);
			}
		});

		firstOption.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The order of items matters: index 0 is the yes string and stores true, index 1
				// stores false, and refreshValues maps back with the same pair of strings.
				DialogUtils.showListDialog(getContext(), new String[] { getResources().getString(AppStringIds.yes), getResources().getString(AppStringIds.no) }, new DialogInterface.OnClickListener()
				{
				
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						switch (arg1)
						{
							case 0:
								AppSettings.setFirstOn(getContext(), true);
								break;
							case 1:
								AppSettings.setFirstOn(getContext(), false);
								break;
						}
							
						// The label is re-read from AppSettings, so it always shows what was
						// stored and not what was tapped.
						refreshValues();
					}
				});
			}
		});

		secondOption.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Same mapping as above: index 0, the all-day string, stores true and index 1
				// stores false.
				DialogUtils.showListDialog(getContext(), new String[] { getResources().getString(AppStringIds.yes_all_day), getResources().getString(AppStringIds.no_31_days) }, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						switch (arg1)
						{
							case 0:
								AppSettings.setSecondOn(getContext(), true);
								break;
							case 1:
								AppSettings.setSecondOn(getContext(), false);
								break;
						}
							
						refreshValues();
					}
				});
			}
		});

		thirdOption.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Same mapping again: index 0 stores true for the third setting and index 1 stores
				// false.
				DialogUtils.showListDialog(getContext(), new String[] { getResources().getString(AppStringIds.yes_allow_2), getResources().getString(AppStringIds.no_just_1_each) }, new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						switch (arg1)
						{
							case 0:
								AppSettings.setThirdOn(getContext(), true);
								break;
							case 1:
								AppSettings.setThirdOn(getContext(), false);
								break;
						}
							
						refreshValues();
					}
				});
			}
		});

		// Only forwards the request; picking a Uri and calling importDatabase are left to the
		// listener.
		importRow.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if (listener != null)
				{
					listener.onImportRequested();
				}
			}
		});
		
		exportRow.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if (listener != null)
				{
					listener.onExportRequested();
				}				
			}
		});

		refreshValues();
	}

	/**
	 * Title and message are string resource ids. The dialog is created with cancelable false, so
	 * the user cannot close it until dismissProgress runs.
	 */
	private void showProgress(int title, int message)
	{
		if (progressDialog != null)
		{
			dismissProgress();
		}
		
		progressDialog = DialogUtils.showProgressDialog(getContext(), getContext().getString(title), getContext().getString(message), false);
	}
	
	/**
	 * For each setting, true shows the first item of its list dialog and false shows the second.
	 */
	private void refreshValues()
	{
		firstOptionValue.setText(getResources().getString(AppSettings.isFirstOn(getContext()) ? AppStringIds.yes : AppStringIds.no));
		secondOptionValue.setText(getResources().getString(AppSettings.isSecondOn(getContext()) ? AppStringIds.yes_all_day : AppStringIds.no_31_days));
		thirdOptionValue.setText(getResources().getString(AppSettings.isThirdOn(getContext()) ? AppStringIds.yes_allow_2 : AppStringIds.no_just_1_each));
	}

	@Override
	public String getTitle()
	{
		return getResources().getString(AppStringIds.Settings);
	}

	@Override
	public int getMenu()
	{
		return 0;
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
		// Picks up values that changed while the page was paused.
		refreshValues();
	}

	/**
	 * Progress is shown before the helper starts, so it is already up if the result comes back
	 * quickly.
	 */
	public void exportDatabase(Uri path)
	{
		showProgress(AppStringIds.dialog_export_progress_title, AppStringIds.dialog_progress_message);
		DatabaseHelper.getInstance(getContext()).exportDatabase(path, new DatabaseHelper.DatabaseImportExportListener() {
			@Override
			public void onResult(final boolean success, final String message)
			{
				// Posting moves the dismissal and the result dialogs onto this view's UI thread,
				// whatever thread onResult is called on.
				post(new Runnable() {
					@Override
					public void run()
					{
						dismissProgress();
						
						if (success)
						{
							// The helper's message is put into the success string with
							// String.format.
							DialogUtils.showInfoDialog(getContext(),
									String.format(getContext().getString(AppStringIds.dialog_import_message_success), message));
						}
						else
						{
							DialogUtils.showMessage(getContext(),
									getContext().getString(AppStringIds.dialog_import_failure_message_failed));
						}
					}
				});
			}
		});
	}
	
	/**
	 * Resolves the file name for the log, then asks for confirmation; the import and its progress
	 * dialog start only on OK, and Cancel does nothing.
	 */
	public void importDatabase(final Uri uri)
	{
		try
		{
			// An exception here goes to the catch below and shows the failure message before any
			// confirmation appears.
			String fileName = resolveFileName(uri);

			Log.e(TAG, "importing " + fileName);

			DialogUtils.showAlertDialog(getContext(), "", getContext().getString(AppStringIds.import_warning),
					getContext().getString(AppStringIds.ok),
					getContext().getString(AppStringIds.cancel),
					new DialogUtils.CustomAlertDialogListener() {
						@Override
						public void onPositive()
						{
							showProgress(AppStringIds.importing, AppStringIds.dialog_progress_message);
							DatabaseHelper.getInstance(getContext()).importDatabase(uri,
									new DatabaseHelper.DatabaseImportExportListener() {
										@Override
										public void onResult(final boolean success, final String message)
										{
											post(new Runnable()
											{
												@Override
												public void run()
												{
													// The progress is closed before the result dialog so
													// the two are not stacked.
													dismissProgress();

													if (success)
													{
														DialogUtils.showInfoDialog(getContext(),
																getContext().getString(AppStringIds.import_success));
														if (listener != null)
														{
															listener.onImported();
														}
													}
													else
													{
														DialogUtils.showMessage(getContext(),
																getContext().getString(AppStringIds.import_failed));
													}
												}
											});
										}
									});
							
						}

						@Override
						public void onNeutral()
						{

						}
					});
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			DialogUtils.showMessage(getContext(), getContext().getString(AppStringIds.import_failed));
		}
	}

	public void setFileLabel(String fileName)
	{
		fileLabel.setText(fileName);
	}

	public void setListener(SettingsPageListener listener)
	{
		this.listener = listener;
	}
}
