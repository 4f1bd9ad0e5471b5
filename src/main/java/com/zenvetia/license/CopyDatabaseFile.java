/*
 * Copies the app's bundled data files into its private storage on a background thread, then sends
 * the user to the next screen. onPreExecute runs on the UI thread: it tidies legacy files and
 * preferences and sets mIsCopyFile. It sets it from the marker stored in the "CopyVersionActivity"
 * preferences and from Utility.CheckTranstarDictFiles. doInBackground deletes the old data files,
 * sizes the raw resources with a dry run of FileManagement, checks free space on the data
 * partition, and only then writes the files and records the marker. onPostExecute shows an
 * insufficient-storage dialog on false; otherwise it opens UsbPenCamActivity or the dictionary
 * screen, or simply finishes.
 */
package com.zenvetia.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;

import com.zenvetia.main.PP_WorldictionaryActivity;
import com.zenvetia.main.VersionManage;
import com.zenvetia.pencam.main.UsbPenCamActivity;
import com.zenvetia.ppbasicsupport.PPLog;
import com.zenvetia.setting.Settings;
import com.zenvetia.util.Utility;
import com.zenvetia.worldictionary.R;

import java.io.File;

/**
 * Holds the hosting Activity for the whole run and reads its launch intent in the constructor,
 * DeleteFiles, FileManagement and startWorldictionary. Every path of onPostExecute ends by
 * finishing that activity; on the failure path this happens only after the dialog button is
 * pressed.
 */
public class CopyDatabaseFile extends AsyncTask<Void, Void, Boolean > {
	
	/**
	 * Private preferences file holding the copied-data marker under PREF_VERSION; an absent or
	 * empty marker forces a copy.
	 */
	private static final String PREF = "CopyVersionActivity";
	private static final String PREF_VERSION = "Version";
	/**
	 * Written as the marker after a successful copy. When the stored marker differs from it
	 * (ignoring case), onPreExecute schedules a recopy, so changing this value makes every install
	 * copy the data again on its next launch.
	 */
	private static final String CORE_DATABASE_VERSION    = "20180530";
	/**
	 * Set when the launch intent carries a "FromPenCam" bundle; on success the task then only
	 * finishes instead of opening the dictionary screen.
	 */
	private boolean mIsFromPenCam = false;
	/**
	 * Set on the UI thread in onPreExecute and read in doInBackground; AsyncTask runs these in
	 * that order, so the value is decided before the background work reads it.
	 */
	private boolean mIsCopyFile = false;
	private Activity mActivity = null;
	private static final String TAG = "CopyDatabaseFile";
	
	/**
	 * The activity's getIntent() is dereferenced here, so the task must be built with an activity
	 * that has a launch intent.
	 */
	public CopyDatabaseFile(Activity aActivity){
		mActivity = aActivity;
		Bundle bundle = mActivity.getIntent().getBundleExtra("FromPenCam");
		if(bundle!=null){
			mIsFromPenCam = true;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// The directory structure is verified only when external storage is reported present.
		if (Utility.isSDCardExist())
			Utility.VerifyDirStructure();
		
		//Check dictionary file
		boolean bCheckDict = Utility.CheckTranstarDictFiles(mActivity, true);
		
		// Integer.decode accepts decimal, 0x hex or leading-0 octal strings and throws
		// NumberFormatException on anything else. Each upgrade step below runs only at or below
		// its own threshold.
		if (Integer.decode(VersionManage.getVersionCode(mActivity)) <= 50) {
			Utility.removeFiles("realtime", ".raw");
		}
		// ShouldPromptNewAD defaults to true, so the ad counters are reset once; storing false
		// stops the reset from repeating on later launches.
		if (Integer.decode(VersionManage.getVersionCode(mActivity)) <= 45)
		{
			SharedPreferences lfJacky_settings = PreferenceManager.getDefaultSharedPreferences(mActivity);
			SharedPreferences.Editor editor = lfJacky_settings.edit();
			Boolean btNewAD = lfJacky_settings.getBoolean("ShouldPromptNewAD", true);

			if (btNewAD)
			{
				editor.putInt("RemindMeLater", 0); 
				editor.putInt("FirstOpenAd", 0);
				editor.putBoolean("ShouldPromptNewAD", false); // 重新置false

				editor.commit(); 
			}
		}
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences VerPref = mActivity.getSharedPreferences(PREF, 0);
		String OldVer = VerPref.getString(PREF_VERSION, "");
		
		// No stored marker means no copy has ever completed, as on a first install, so the files
		// are copied.
		if (OldVer == null || OldVer.length() == 0) {
			mIsCopyFile = true;
		} else {
			
			// When the dictionary check returned true, the files are copied even if the marker
			// matches.
			if(bCheckDict){
				mIsCopyFile = true;
			}else if (CORE_DATABASE_VERSION.compareToIgnoreCase(OldVer) != 0) {
				// A marker different from CORE_DATABASE_VERSION also triggers the copy; legacy
				// settings are migrated only in this branch.
				mIsCopyFile = true;

				// Move old settings into the default shared preferences.
				if (Integer.decode(VersionManage.getVersionCode(mActivity)) <= 36)
				{
					// The migration runs only for this one stored marker combined with a version
					// code of 36 or less; every other upgrade skips it.
					if (OldVer.equalsIgnoreCase("20150925"))
					{
						// The values are read while Settings is built over the named legacy
						// preferences and are kept in locals. They are written back after Settings
						// is rebuilt over the default preferences; each getInstance here is paired
						// with a releaseInstance.
						Settings settings = Settings.getInstance(mActivity, mActivity.getSharedPreferences(mActivity.getResources().getString(R.string.SharedPreferences_Name), Context.MODE_WORLD_WRITEABLE));
						int lastBookmarkSort = Settings.getBookmarkSortPref(mActivity);
						int activationMode = Settings.getActivationMode(mActivity);
						String activationDate = Settings.getActivationDate(mActivity);
						String activationAccount = Settings.getActivationAccount(mActivity);
						String activationCode = Settings.getActivationCode(mActivity);
						boolean albumStatus = Settings.getSaveAlbum();
						Settings.releaseInstance();
						
						// A legacy sort of 0 becomes 0 for both word and sentence bookmarks; any
						// other value, e.g. 2, collapses to 1 for both.
						if (lastBookmarkSort == 0) {
							settings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
							Settings.setWordBookmarkSortPref(mActivity, 0);
							Settings.setSentenceBookmarkSortPref(mActivity, 0);
							Settings.releaseInstance();
						}else {
							settings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
							Settings.setWordBookmarkSortPref(mActivity, 1);
							Settings.setSentenceBookmarkSortPref(mActivity, 1);
							Settings.releaseInstance();
						} 
						
						// Save activation code.
						settings = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						Settings.setActivationMode(mActivity, activationMode);
						Settings.setActivationDate(mActivity, activationDate);
						Settings.setActivationAccount(mActivity, activationAccount);
						Settings.setActivationCode(mActivity, activationCode);
						if (albumStatus) Settings.setSaveAlbum(mActivity, true);
						else Settings.setSaveAlbum(mActivity, false);
						// writeBack is called only on this last instance, after the activation
						// values and the album flag have been set.
						settings.writeBack();
						Settings.releaseInstance();
					}
				}
			}
		} 
		
	}

	@Override
	 protected Boolean doInBackground(Void... params) {
		PPLog.releaseLog(TAG, TAG+".doInBackground start="+mIsCopyFile);
		if (mIsCopyFile) {                                                   
			boolean ok = true;
			// Old files are removed before the space check, so the room they held counts as free
			// below. If the check then fails, the marker stays unchanged.
			DeleteFiles(mActivity);   

			int iSize = 0;

			// Dry run: with aIsWrite false, FileManagement only sums the resource sizes, which the
			// KB and MB conversions below treat as bytes.
			iSize = FileManagement(mActivity, false);
			File internalStora = Environment.getDataDirectory();
			StatFs statfs = new StatFs(internalStora.getPath());
			// Both values come from the int-returning StatFs getters, which are deprecated in
			// favour of the long variants.
			int m_diskavailable = statfs.getAvailableBlocks();
			int m_blocksize = statfs.getBlockSize();
			int availableSize;
			int requiredSize;
			// With 4096-byte blocks and 500000 free blocks, 500000/1024 = 488 times 4096/1024 = 4
			// gives 1952 MB available. A 300000000-byte requirement gives 300000000/1048576 + 1 =
			// 287 MB. The +1 rounds the requirement up, while integer division rounds availability
			// down.
			if (m_blocksize >= 1024) {
				// compare in MB
				availableSize = m_diskavailable / 1024 * (m_blocksize / 1024);
				requiredSize = iSize / 1024 / 1024 + 1;
			} else {
				// compare in KB
				availableSize = m_diskavailable / 1024 * m_blocksize;
				// With 512-byte blocks and 2048000 free blocks, 2048000/1024*512 = 1024000 KB are
				// available. The requirement in this branch is not rounded up.
				requiredSize = iSize / 1024;
			}

			// When space is short, nothing is written and false reaches onPostExecute.
			if (availableSize < requiredSize) {
				ok = false;
			} else {
				// The second pass, with aIsWrite true, performs the copy; its returned size is
				// ignored.
				FileManagement(mActivity, true);
			}

			if (ok) {
				// The marker is written only after the write pass. A copy cut off midway leaves
				// the old marker, so the next launch copies again.
				SharedPreferences VerPref = mActivity.getSharedPreferences(PREF, 0);
				VerPref.edit().putString(PREF_VERSION, CORE_DATABASE_VERSION).commit();
				return true;
			} else {

				return false;
			}
		}
		
		PPLog.releaseLog(TAG, TAG+".doInBackground end");
		
		// When no copy is needed, the task reports success and goes straight to navigation.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// false arrives only from the space check in doInBackground.
		if (result == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(mActivity.getResources().getString(R.string.Stor_copy_storage_insufficient));
			// The activity finishes only when the OK button is pressed.
			builder.setPositiveButton(mActivity.getResources().getString(R.string.Menu_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					mActivity.finish();
				}
			});
			builder.show();
		} else {
			// A launch by USB device attachment goes to UsbPenCamActivity. CLEAR_TOP with
			// SINGLE_TOP reuses an instance already in the task instead of stacking a new one.
			if (mActivity.getIntent() != null && UsbManager.ACTION_USB_DEVICE_ATTACHED.equalsIgnoreCase(mActivity.getIntent().getAction())) {
				Intent intent = new Intent(mActivity, UsbPenCamActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mActivity.startActivity(intent);
				mActivity.finish();
			} else {

				// Any other launch opens the dictionary screen unless it came with the FromPenCam
				// bundle, in which case the activity only finishes.
				if (!mIsFromPenCam) {

					startWorldictionary();
				} else {
					mActivity.finish();
				}

			}
		}
	}
	
	/**
	  * Delete all database & model file
	  * @param aContext          Activity
	  */
	 private void DeleteFiles(Context aContext) {
		 PPLog.releaseLog(TAG, "DeleteFiles start");
		 String[]          tsFilesName;
		 // Each name is resolved against the app's private data directory and removed through
		 // Utility.safeDelete.
		 tsFilesName = new String[] {"kocr",
	                 "cocr_sim",
	                 "cocr_trad",
	                 "bphrase1.big",
	                 "bphrase1.gbk",
	                 "bphrase1.jap",
	                 "bphrase1.ksc",
	                 "dict_ar.dat",
	                 "dict_cz.dat",
	                 "dict_dk.dat",
	                 "dict_dut.dat",
	                 "dict_eng.dat",
	                 "dict_fi.dat",
	                 "dict_fr.dat",
	                 "dict_ger.dat",
	                 "dict_gr.dat",
	                 "dict_hu.dat",
	                 "dict_id.dat",
	                 "dict_in.dat",
	                 "dict_it.dat",
	                 "dict_my.dat",
	                 "dict_no.dat",
	                 "dict_po.dat",
	                 "dict_pt.dat",
	                 "dict_ro.dat",
	                 "dict_ru.dat",
	                 "dict_sk.dat",
	                 "dict_sp.dat",
	                 "dict_swe.dat",
	                 "dict_tky.dat",
	                 "dict_vn.dat",
	                 "fphrase1.big",
	                 "fphrase1.gbk",
	                 "jocr",
	                 "ksc_grammar.dat",
	                 "ksc_rootword.dat",
	                 "phbig30.dat",
	                 "phgbk30.dat",
	                 "phjis30.dat",
	                 "phksc30.dat",
	                 "rootword_fi.dat",
	                 "rootword_ger.dat",
	                 "rootword_swe.dat",
	                 "tab_b5.dat",
	                 "tab_gb.dat",
	                 "tab_jp.dat",
	                 "tab_ks.dat"
	                 };
	     String        lsPath;

	     lsPath = aContext.getApplicationInfo().dataDir + "/";

	     for (String tsFileName : tsFilesName) {

	         final File tsFile = new File(lsPath + tsFileName);
	         Utility.safeDelete(tsFile);
	       }

	     if (aContext instanceof Activity) {
	         final Intent toIntent = ((Activity)aContext).getIntent();
	         final String ToPPGest = toIntent.getAction();
	         String CheckProtect = toIntent.getStringExtra("checkProtect");
	         String siName = toIntent.getStringExtra("siName");

	         boolean bFromHami = "FromHami".equalsIgnoreCase(siName);

	         boolean bFromKddi = "FromKDDI".equalsIgnoreCase(siName);

	         boolean bFromTstore = aContext.getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore");
	         
	         boolean bFromMobiroo = aContext.getPackageName().equalsIgnoreCase("com.mobiroo.n.wadecom.worldictionary");

	         // These conditions, the siName extra or the package name, are the same ones that
	         // guard the jpdict.idx copy in FileManagement.
	         if (bFromKddi || bFromTstore || bFromMobiroo) {
	          //delete jpdict.idx
	            final File tsFile = new File(lsPath + "jpdict.idx");
	            Utility.safeDelete(tsFile);
	          
	         }
	       }
	     
	     PPLog.releaseLog(TAG, "DeleteFiles end");
	}
	 
	 /**
	  * Start the main dictionary activity.
	  */
	 private void startWorldictionary(){
		 PPLog.releaseLog(TAG, "startWorldictionary start");
		 Intent intent = mActivity.getIntent();
		 Intent tointent = new Intent(mActivity, PP_WorldictionaryActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 
		 // Every extra of the launching intent is forwarded to the dictionary screen.
		 tointent.putExtras(intent);
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mActivity);
		 Settings setting = Settings.getInstance(mActivity, pref);
         // With the import flag set, only a VIEW intent whose data path ends in .ppbm, .tar.bz2 or
         // .ld2 (case-insensitive) passes its data and action on. Every other case clears the
         // flag; for example, a VIEW of "/x/List.LD2" is forwarded, while "/x/a.txt" resets the
         // flag.
         if(setting.getImportValue(mActivity)){
         	 // The instance is released before branching, and each branch that clears the flag
         	 // acquires and releases its own instance.
         	 Settings.releaseInstance();
         	
        	if (null != intent && null != intent.getAction() && intent.getAction().equals("android.intent.action.VIEW")) {
        		Uri data = intent.getData();
	    		if(null == data || null == data.getPath()){
	    			setting = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
	    			setting.setImportValue(mActivity, false);	 
	    			Settings.releaseInstance();
	    		}else{	    	
	    			String pathString = data.getPath().toLowerCase();
			    	if (pathString == null || !(pathString.endsWith(".ppbm") || pathString.endsWith(".tar.bz2") || pathString.endsWith(".ld2"))) {
			    		setting = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
						setting.setImportValue(mActivity, false);
						Settings.releaseInstance();
			    	} else {
			        	tointent.setData(data);
			        	tointent.setAction("android.intent.action.VIEW");

		    		}
		    	}
    		}else{
    			setting = Settings.getInstance(mActivity, PreferenceManager.getDefaultSharedPreferences(mActivity));
    			setting.setImportValue(mActivity, false);
    			Settings.releaseInstance();
    		}
         }else{
        	 Settings.releaseInstance();
         }
        
         if (mActivity.getIntent()!=null && mActivity.getIntent().getAction()!=null && mActivity.getIntent().getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
        	 tointent.setAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
         }
         mActivity.startActivity(tointent);
         // The launching activity finishes, so back navigation does not return to it.
         mActivity.finish();
         PPLog.releaseLog(TAG, "startWorldictionary end");
	 }
	 
	 /**
	  *  Copy and delete the database & model file
	  * @param aContext         Activity
	  * return nSize            Data size
	  */
	 private int FileManagement(Context aContext, boolean aIsWrite) {
		 PPLog.releaseLog(TAG, "FileManagement start, aIsWrite = "+aIsWrite);
		 // Each Utility.Copyto call takes up to five raw resource ids, with -1 marking an unused
		 // slot, and one target name; the return values are summed. Both passes run this same
		 // sequence, so any file added here is both counted by the space check and written by the
		 // copy pass.
		 int nSize = 0;

	        //Dict format "name.dat"
	        nSize += Utility.Copyto(aContext, R.raw.ecdict, -1, -1, -1, -1, "ecdict.key", aIsWrite);                                //name: ecdict -> ecdict.key
	        nSize += Utility.Copyto(aContext, R.raw.cedict, -1, -1, -1, -1, "cedict.key", aIsWrite);                                //name: cedict -> cedict.key
	        // Several resource ids can feed one target name; here five parts go to
	        // PPTranslateData.sqlite.
	        nSize += Utility.Copyto(aContext, R.raw.jacky_phrase_offline1,R.raw.jacky_phrase_offline2,R.raw.jacky_phrase_offline3,R.raw.jacky_phrase_offline4, R.raw.jacky_phrase_offline5,"PPTranslateData.sqlite", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.jacky_phrase_offline1,R.raw.jacky_phrase_offline2,R.raw.jacky_phrase_offline3,R.raw.jacky_phrase_offline4,R.raw.jacky_phrase_offline5,"PPTranslateData.sqlite",aIsWrite);    

	        //OCR
	        nSize += Utility.Copyto(aContext, R.raw.kocr_0, R.raw.kocr_1, R.raw.kocr_2, -1, -1, "kocr", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.cocr_sim_0, R.raw.cocr_sim_1, R.raw.cocr_sim_2, -1, -1, "cocr_sim", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.cocr_trad_0, R.raw.cocr_trad_1, R.raw.cocr_trad_2, R.raw.cocr_trad_3,R.raw.cocr_trad_4, "cocr_trad", aIsWrite);

	        nSize += Utility.Copyto(aContext, R.raw.bphrase1_big, -1, -1, -1, -1, "bphrase1.big", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.bphrase1_gbk, -1, -1, -1, -1, "bphrase1.gbk", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.bphrase1_jap, -1, -1, -1, -1, "bphrase1.jap", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.bphrase1_ksc, -1, -1, -1, -1, "bphrase1.ksc", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.fphrase1_big, -1, -1, -1, -1, "fphrase1.big", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.fphrase1_gbk, -1, -1, -1, -1, "fphrase1.gbk", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.jocr, -1, -1, -1, -1, "jocr", aIsWrite);

	        nSize += Utility.Copyto(aContext, R.raw.ksc_grammar, -1, -1, -1, -1, "ksc_grammar.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.ksc_rootword, -1, -1, -1, -1, "ksc_rootword.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.phbig30, -1, -1, -1, -1, "phbig30.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.phgbk30, -1, -1, -1, -1, "phgbk30.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.phjis30, -1, -1, -1, -1, "phjis30.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.phksc30, -1, -1, -1, -1, "phksc30.dat", aIsWrite);


	        nSize += Utility.Copyto(aContext, R.raw.tab_b5, -1, -1, -1, -1, "tab_b5.dat", aIsWrite);  
	        nSize += Utility.Copyto(aContext, R.raw.tab_gb, -1, -1, -1, -1, "tab_gb.dat", aIsWrite);   
	        nSize += Utility.Copyto(aContext, R.raw.tab_jp, -1, -1, -1, -1, "tab_jp.dat", aIsWrite);   
	        nSize += Utility.Copyto(aContext, R.raw.tab_ks, -1, -1, -1, -1, "tab_ks.dat", aIsWrite);
	        //Dict format "name.dat"
	        nSize += Utility.Copyto(aContext, R.raw.dict_ar,    -1, -1, -1, -1, "dict_ar.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_cz,    -1, -1, -1, -1, "dict_cz.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_dk,    -1, -1, -1, -1, "dict_dk.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_dut,   -1, -1, -1, -1, "dict_dut.dat",   aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_eng_0, R.raw.dict_eng_1, -1,-1, -1,"dict_eng.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_fi,    -1, -1, -1, -1, "dict_fi.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_fr,    -1, -1, -1, -1, "dict_fr.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_ger_0,R.raw.dict_ger_1, -1, -1, -1, "dict_ger.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_gr,    -1, -1, -1, -1, "dict_gr.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_hu,    -1, -1, -1, -1, "dict_hu.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_id,    -1, -1, -1, -1, "dict_id.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_in_0, R.raw.dict_in_1, -1, -1, -1, "dict_in.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_it,    -1, -1, -1, -1, "dict_it.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_my,    -1, -1, -1, -1, "dict_my.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_no,    -1, -1, -1, -1, "dict_no.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_po,    -1, -1, -1, -1, "dict_po.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_pt,    -1, -1, -1, -1, "dict_pt.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_ro,    -1, -1, -1, -1, "dict_ro.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_ru,    -1, -1, -1, -1, "dict_ru.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_sk,    -1, -1, -1, -1, "dict_sk.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_sp,    -1, -1, -1, -1, "dict_sp.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_swe,   -1, -1, -1, -1, "dict_swe.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_th,    -1, -1, -1, -1, "dict_th.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_tky,   -1, -1, -1, -1, "dict_tky.dat",    aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.dict_vn,    -1, -1, -1, -1, "dict_vn.dat",    aIsWrite);

	        nSize += Utility.Copyto(aContext, R.raw.rootword_fi,  -1, -1, -1, -1, "rootword_fi.dat",  aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.rootword_ger, -1, -1, -1, -1, "rootword_ger.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.rootword_swe, -1, -1, -1, -1, "rootword_swe.dat", aIsWrite);
	        nSize += Utility.Copyto(aContext, R.raw.ecdictb, -1, -1, -1, -1, "ecdictb.key", aIsWrite);                             //name:ecdictb -> ecdictb.key
	        nSize += Utility.Copyto(aContext, R.raw.cedictb, -1, -1, -1, -1, "cedictb.key", aIsWrite);                            //name:cedictb -> cedictb.key

	        // jpdict.idx is only copied for KDDI, T-store and Mobiroo builds; DeleteFiles removes it for the same builds
	        Intent toIntent = mActivity.getIntent();
	        // The siName extra is read from mActivity's intent, while the package name comes from
	        // aContext.
	        String siName = toIntent.getStringExtra("siName");

	        boolean bFromKddi = "FromKDDI".equalsIgnoreCase(siName);
	        boolean bFromTstore = aContext.getPackageName().equalsIgnoreCase("com.zenvetia.worldictionaryTstore");
	        boolean bFromMobiroo = aContext.getPackageName().equalsIgnoreCase("com.mobiroo.n.wadecom.worldictionary");


	        if (bFromKddi || bFromTstore || bFromMobiroo) {
	          int[] tjdictsfiles = {R.raw.jpdict0, R.raw.jpdict1, R.raw.jpdict2, R.raw.jpdict3, R.raw.jpdict4,
	                          R.raw.jpdict5, R.raw.jpdict6, R.raw.jpdict7, R.raw.jpdict8, R.raw.jpdict9
	          };
	          // This overload takes an array of ten resource ids instead of the five fixed slots.
	          final int     sizejpdict = Utility.Copyto(aContext, tjdictsfiles, "jpdict.idx", aIsWrite);
	          nSize += sizejpdict;
	        }

	        PPLog.releaseLog(TAG, "FileManagement end, nFileSize = "+nSize);
	      return nSize;
	 }
	
}
