/*
 * Copies bundled club database files from raw resources into a smartgolf/vcdb folder on external
 * storage, off the UI thread. The constructor prepares the folder and reads the last recorded
 * version, common-file path and count from the splash activity's preferences. doInBackground
 * copies each file unless it already exists and isVersionLower reports no update is needed.
 * onPostExecute writes the new version, path and count back only when every file was copied, then
 * always sets the activity's dbLoaded flag.
 */
package com.weldano.smartgolf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ClubDbWriteTask extends AsyncTask<Integer, Integer, Boolean>  {
	private String dbDir = "";
	String dbVer = "";
	String dbFile = "";
	int dbCount = 0;

	int[] dbFiles;
	String[] dbFileNames;
	final SplashActivity activity;

	public ClubDbWriteTask(SplashActivity activity) {
		this.activity = activity;
		dbDir = Environment.getExternalStorageDirectory() + "/smartgolf/vcdb/";
		File dir = FileUtils.ensureDirectory(dbDir);
		if (!dir.exists()) dir.mkdirs();

		// Parallel to dbFileNames: the resource at index i is written under the name at index i,
		// so both arrays must keep the same order and length.
		dbFiles = new int[] {
				R.raw.skt_cmn,
				R.raw.skt_b40_afr,
				R.raw.skt_b40_asa,
				R.raw.skt_b40_can,
				R.raw.skt_b40_eur,
				R.raw.skt_b40_kor,
				R.raw.skt_b40_lam,
				R.raw.skt_b40_oce,
				R.raw.skt_b40_usa
		};
		dbFileNames = new String[] {
				"SKT_CMN.bin",
				"SKT_B40_AFR.bin",
				"SKT_B40_ASA.bin",
				"SKT_B40_CAN.bin",
				"SKT_B40_EUR.bin",
				"SKT_B40_KOR.bin",
				"SKT_B40_LAM.bin",
				"SKT_B40_OCE.bin",
				"SKT_B40_USA.bin"
		};
		dbVer = activity.preferences.getString("clubDBVer", "").trim();
		dbFile = activity.preferences.getString("clubDBFile", "").trim();
		// Missing keys give an empty version and a zero count, and an empty version makes every
		// file copy without consulting isVersionLower.
		dbCount = activity.preferences.getInt("clubDBCount", 0);
		Logger.logError("DBWriteAsyncTask clubDBVer : " + dbVer + ",clubDBFile:" + dbFile);

	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		Logger.logInfo("DBWriteAsyncTask doInBackground : " + params[0]);
		InputStream is = null;
		FileOutputStream fos = null;
		int totalSize = 0;
		byte[] buffer = null;
		boolean result = false;
		int copyCount = 0;
		String cmnFilePath = "";
		FileUtils.ensureDirectory(dbDir);
		int fileCnt = 0;
		if (dbFiles != null) {
			fileCnt = dbFiles.length;
		}
		for (int i=0; i<fileCnt; i++) {
			totalSize = 0;
			int resId = dbFiles[i];
			String fileName = dbFileNames[i];
			File file = new File(dbDir + fileName);
			String path = FileUtils.getAbsolutePath(file);
			is = null;
			fos = null;
			buffer = new byte[1024*100];
			if ("SKT_CMN.bin".equalsIgnoreCase(fileName)) {
				cmnFilePath = FileUtils.getAbsolutePath(file);
			}

			// A file is skipped only when it exists, a version is recorded and isVersionLower
			// returns false; a skipped file does not raise copyCount.
			if (file.exists()) {
				if (dbVer != null && dbVer.length() >0){
					boolean updateYn =  activity.isVersionLower(dbVer, "150731", dbCount, 29272); //날짜/count
					if (!updateYn) continue; //copy skip
				}
			}
			try {
				is = activity.context.getResources().openRawResource(resId);
				// With append set to false, any older copy is truncated before writing.
				fos = new FileOutputStream(file, false);
				int size;
				while (( (size = is.read(buffer, 0, buffer.length)) > 0) ) {
					fos.write(buffer, 0, size);
					fos.flush();
					totalSize += size;
				}
				// Counted only after the whole resource was read; on an exception the stack trace
				// is logged and the loop moves on to the next file.
				copyCount++;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.logException(e);
			} finally {
				try {
					if (fos != null) fos.close();
					if (is != null)	is.close();
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
			Logger.logError("DBWriteAsyncTask doInBackground total size:" + totalSize + ", file:" + path);
		}
		// Success needs one copy per entry: with 9 files, skipping or failing one leaves copyCount
		// at 8, the result false, and the stored preferences unchanged.
		if (copyCount >= fileCnt) {
			result = true;
			dbVer = "150731";
			dbCount = 29272;
			dbFile = cmnFilePath;
		} else {
			result = false;
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		Logger.logInfo("DBWriteAsyncTask onPostExecute : " + result);
		if (result == true) {
			SharedPreferences.Editor editPrefs = activity.preferences.edit();
			editPrefs.putString("clubDBVer" , dbVer);
			editPrefs.putString("clubDBFile" , dbFile);
			editPrefs.putInt("clubDBCount" , dbCount);
			editPrefs.commit();
			Logger.logError("DBWriteAsyncTask onPostExecute clubDBVer: " + dbVer + ",clubDBFile:" + dbFile + ",clubDBCount:" + dbCount);
		}
		activity.dbLoaded = true;
	}

}
