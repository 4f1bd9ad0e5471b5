/*
 * Downloads a pair of dictionary database files over FTP for one of three engines, inside an
 * AsyncTask that holds a wake lock and shows a horizontal progress dialog. download builds a
 * DownloadDeleteTask and executes it with a database id. doInBackground connects and fetches the
 * requested file, then its partner id. Each file goes into a shared temporary file that is renamed
 * into the app data directory, and any file the engine helper already reports as present is
 * skipped. onPostExecute releases the wake lock, shows a result dialog if the Activity is alive,
 * and on OK sends a message to the caller's handler.
 */
package com.zenvetia.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Base64;

import com.zenvetia.dictionaryaar.engine.CollinsDBHelper;
import com.zenvetia.dictionaryaar.engine.DrEyeDBHelper;
import com.zenvetia.dictionaryaar.engine.TranstarEngine;
import com.zenvetia.pencam.main.R;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.util.FtpManager;
import com.zenvetia.util.Utility;

import java.io.File;

public class DownLoadEngine {

	public DownLoadEngine() {
	}

	/**
	 * download the dictionary database by db Id
	 *
	 * @param context
	 * @param nDBId
	 * @param handler
	 * @param mEngineMode
	 * @return
	 */
	public DownloadDeleteTask download(Context context, int nDBId, Handler handler, int mEngineMode) {
		// Only the DOWNLOAD type sets a message in onPreExecute; the id given to execute arrives
		// as parms[0] in doInBackground.
		DownloadDeleteTask task = new DownloadDeleteTask(context, DownloadDeleteTask.DOWNLOAD, handler, mEngineMode);
		task.execute(nDBId);

		return task;
	}

	/**
	 * download the dictionary database by db Id
	 * 
	 */
	public class DownloadDeleteTask extends AsyncTask<Integer, Integer, Boolean> {

		private ProgressDialog mProgressDialog;
		private static final int DOWNLOAD = 0;
		private static final int DOUBLE_FIRST = 2;
		private static final int DOUBLE_SECOND = 3;
		private static final int MULTI_FILE = 4;
		private static final int SINGLE = 1;
		private Context mContext;
		private Handler mHandler;
		private int mType;

		/**
		 * Remote directory that is joined with the engine's file name; the constructor replaces it
		 * for modes 3 and 4, otherwise it stays the Collins directory.
		 */
		private String FTP_DIR = "/Collins/";

		private PowerManager.WakeLock mWakeLock;

		/**
		 * Result flag written by the FTP listener callbacks and by the already-present branches of
		 * doInBackground; it is reset to false before the second file so the first file's success
		 * does not carry into the result.
		 */
		private boolean mSccessDownLoad = false;
		// engine modes: 2 = Collins, 3 = Transtar, 4 = DrEye
		private int mEngineMode = 2;
		/**
		 * Selects how onDownloading scales progress; doInBackground sets it to DOUBLE_FIRST and
		 * then DOUBLE_SECOND.
		 */
		private int mMode = DOUBLE_FIRST;

		public DownloadDeleteTask(Context context, int type, Handler handler, int engineMode) {
			mType = type;
			mContext = context;
			mHandler = handler;
			// Any engineMode other than 3 or 4 keeps the defaults, so the task then behaves as
			// Collins.
			if(engineMode==3){
				FTP_DIR = "/Transtar/Android/";
				mEngineMode = 3;
			}else if(engineMode == 4){
				FTP_DIR = "/DrEye/";
				mEngineMode = 4;
			}
		}

		@Override
		protected void onPreExecute() {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			// Partial wake lock keeps the CPU running during the transfer and is released in
			// onPostExecute.
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "engine:DownLoadEngine");
			mWakeLock.acquire();

			// get dialog
			mProgressDialog = new ProgressDialog(mContext);
			if (mType == DOWNLOAD) {// only the download type shows a message
				mProgressDialog.setMessage(mContext.getText(R.string.Com_download_db));

			}
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The dialog cannot be dismissed by the user and stays until onPostExecute dismisses
			// it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// An empty number format hides the count text beside the bar.
			mProgressDialog.setProgressNumberFormat("");
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... parms) {
			int nDBId = parms[0];
			int nSecondID = 0;

			String sapath = mContext.getApplicationInfo().dataDir;
			sapath = sapath + "/";
			// Host, user and password are kept Base64-encoded in string resources and decoded
			// before logging in.
			String sDict_ftp = new String(Base64.decode(mContext.getString(R.string.Com_dict_ftp_site), Base64.DEFAULT));
			String sDict_user = new String(Base64.decode(mContext.getString(R.string.Com_dict_ftp_user), Base64.DEFAULT));
			String sDict_passward = new String(Base64.decode(mContext.getString(R.string.Com_dict_ftp_pass), Base64.DEFAULT));
			// Both files download to this one temporary path and are renamed on finish, so the
			// final path only gets a file once its transfer completes.
			String temp = sapath + "tmp.db";
			FtpManager mFtpManager = new FtpManager();		
			mFtpManager.setHost(sDict_ftp);
			mFtpManager.setLoginInfo(sDict_user, sDict_passward);
			mFtpManager.connect();

			String dbPath = getDbPath(nDBId);

			final String lLocalPath = sapath + dbPath;
			final String lFTPPath = FTP_DIR + dbPath;
			final String tempLocation = temp;
			mMode = DOUBLE_FIRST;

			// A file that already exists counts as a success and moves the bar straight to 50.
			if (!dbExist(nDBId)) {
				loadftp(mFtpManager, lFTPPath, tempLocation, lLocalPath, 0, 0, mMode);
			} else {
				//If database exist
				progressUpdate(50);
				mSccessDownLoad = true;
			}
			// If the first file fails, the task stops here and the second file is not attempted.
			if (mSccessDownLoad == false) {
				mFtpManager.disconnect();
				return false;
			}
			mMode = DOUBLE_SECOND;
			mSccessDownLoad = false;
			//download second database file.
			if (nDBId % 2 == 0) {
				nSecondID = nDBId + 1;
			} else {
				nSecondID = nDBId - 1;
			}
			dbPath = getDbPath(nSecondID);
			final String l2LocalPath = sapath + dbPath;
			final String l2FTPPath = FTP_DIR + dbPath;
			if(!dbExist(nSecondID)){
				loadftp(mFtpManager, l2FTPPath, tempLocation, l2LocalPath, 0, 0, mMode);
			}else{//If second database file exist
				progressUpdate(100);
				try {
					// Brief pause so the full bar stays visible before the task returns.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mSccessDownLoad = true;
			}

			mFtpManager.disconnect();
			return mSccessDownLoad;
		}
		/**
		 * Returns false for any engine mode other than 2, 3 or 4.
		 */
		private boolean dbExist(int dbId){
			boolean dbExist = false;
			if(mEngineMode == 3){
				dbExist = TranstarEngine.isDbExist(mContext, dbId);
			}else if(mEngineMode == 2){
				dbExist = CollinsDBHelper.isDbExist(mContext, dbId);
			}else if(mEngineMode == 4){
				dbExist = DrEyeDBHelper.isDbExist(mContext, dbId);
			}
			return dbExist;
		}
		/**
		 * An unknown mode yields an empty name, so the paths become just the directories.
		 */
		private String getDbPath(int nDBId){
			String dbPath ="";
			if (mEngineMode == 3) {
				dbPath = TranstarEngine.getDbFileName(nDBId);
			}else if(mEngineMode == 2){
				dbPath = CollinsDBHelper.getDbFileName(nDBId);
			}else if(mEngineMode == 4){
				dbPath = DrEyeDBHelper.getDbFileName(nDBId);
			}
			return dbPath;
		}
		private void loadftp(FtpManager mFtpManager, String lFTPPath, final String tempLocation, String lLocalPath, float posBefore, float Max, int mode) {
			final String ref_lLocalPath = lLocalPath;
			final String ref_lFTPPath = lFTPPath;
			final String ref_tempLocation = tempLocation;
			final int ref_mode = mode;
			final float ref_posBefore = posBefore;
			final float ref_Max = Max;

			mFtpManager.download(ref_lFTPPath, ref_tempLocation, new FtpManager.OnDownloadListener() {

				@Override
				public void onDownloading(int currentpos) {
					// currentpos is treated as a percent. DOUBLE_FIRST maps it to 0–50 and
					// DOUBLE_SECOND to 50–100 with integer division, e.g. 61 becomes 30 or 80.
					// MULTI_FILE maps it between posBefore and Max, e.g. 20 and 60 at 50 give 40.
					if (ref_mode == SINGLE) {
						progressUpdate(currentpos);
					} else if (ref_mode == DOUBLE_FIRST) {
						progressUpdate(currentpos / 2);
					} else if (ref_mode == DOUBLE_SECOND) {
						progressUpdate(currentpos / 2 + 50);
					} else if (ref_mode == MULTI_FILE) {
						float value = (ref_posBefore + (ref_Max - ref_posBefore) * currentpos / 100);
						progressUpdate((int) value);
					}
				}

				@Override
				public void onDownloadFinish() {
					File downloadedFile = new File(ref_tempLocation);
					File loacalFile = new File(ref_lLocalPath);
					if (downloadedFile.exists()) {
						// Moves the temporary file onto the engine's file name in the data
						// directory.
						downloadedFile.renameTo(loacalFile);
					}

					mSccessDownLoad = true;

					if (ref_mode != DOUBLE_SECOND) {
					} else {
					}

				};

				@Override
				public void onDownloadFault() {
					// Deletes the partial temporary file so the shared temp path is empty for the
					// next transfer.
					File file = new File(ref_tempLocation);
					if (file.exists()) {
						Utility.safeDelete(file);
					}
					mSccessDownLoad = false;
				}
			});

		}

		public void progressUpdate(int progress) {
			// Lets the listener and doInBackground post progress; onProgressUpdate applies it on
			// the UI thread.
			publishProgress(progress);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgressDialog.setProgress(values[0]);
		};

		@Override
		protected void onPostExecute(Boolean result) {
			// Released before any dialog work, so it is freed even when the context is not a live
			// Activity.
			mWakeLock.release();
			// A result dialog is built only for a live Activity; for any other context, only the
			// progress dialog is dismissed.
			if(mContext instanceof Activity) {
				if (!((Activity) mContext).isDestroyed()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					if (result) {
						builder.setMessage(R.string.Com_download_db_complete);
					} else {
						builder.setMessage(R.string.Com_download_db_fail);
					}
					builder.setPositiveButton(com.zenvetia.worldictionary.R.string.Menu_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// On OK, the handler gets message 3 after a failure and 1 after a
							// success; a null handler gets nothing.
							if (mHandler != null) {
								if (!result) {
									mHandler.sendEmptyMessage(3);
								} else if(mHandler != null){
									mHandler.sendEmptyMessage(1);
								}
							}

						}
					});

					PPLog.debugLog("Dana 測試",  "這是會引起當機的情況嗎? " + (((Activity) mContext).isDestroyed()));
					if (!((Activity) mContext).isDestroyed()) {
						builder.show();
					}

				}

			}
			// Dismisses the progress dialog unless the context is a destroyed Activity.
			if (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed()) {
				mProgressDialog.dismiss();
			}

		};

	}

}
