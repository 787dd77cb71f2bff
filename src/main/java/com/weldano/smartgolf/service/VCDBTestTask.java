/*
 * Replays test coordinates through the vcdb library on a background thread and appends one result
 * line per point to a time-stamped file under external storage. doInBackground reads the points
 * from the raw resource given as its first parameter. It then resolves each valid point either in
 * the library's test mode or by feeding a simulated Location and calling GetResult. Between points
 * it sleeps, waits while the service is paused, reports progress to the service, and stops early
 * once cancelTest sets the cancelled flag.
 */
package com.weldano.smartgolf.service;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.weldano.smartgolf.c.FileUtils;
import com.weldano.smartgolf.c.Logger;
import com.sydenex.vcdblib.VCDBLib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VCDBTestTask extends AsyncTask<Integer, Long, Boolean> {

	final VCLoggerService service;
	
	private String savePath = "";
	List<TestPoint> points = new ArrayList<TestPoint>();

	private boolean testMode = false;

	/**
	 * The constructor replaces this default. The same value sets the sleep after each written
	 * point and the polling interval while paused.
	 */
	long delayMs = 250; // 위치 업데이트 간격(ms)

	/**
	 * cancelTest writes this flag and the background loop reads it, so volatile makes the change
	 * visible to that thread.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Index of the next point to process, and also the count reported through getProcessed and
	 * setTestProgress.
	 */
	private int processed = 0;
	private int count = 0;

	private int resourceId;

	public VCDBTestTask(VCLoggerService parent, boolean testMode, long delayMs) {
		this.service = parent;
		this.testMode = testMode;
		this.delayMs = delayMs;

		processed = 0;
		count = 0;

		// 결과 파일이 저장되는 공간
		this.savePath = Environment.getExternalStorageDirectory()
				+ "/smartgolf/vcdb/";

		File datafile = FileUtils.ensureDirectory(this.savePath);
		if (!datafile.exists())
			datafile.mkdirs();
		Log.d("VCLoggerService", "VCDBTestAsyncTask SAVEPATH : " + this.savePath);
	}

	public int getProcessed() {
		return processed;
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		Log.d("VCLoggerService", "VCDBTestAsyncTask doInBackground : " + params[0]);
		// params[0] must be a raw resource id; calling the task with no parameters throws here,
		// before the try block.
		this.resourceId = params[0];
		FileUtils.ensureDirectory(this.savePath);

		// The name has one-second resolution, and the file is opened in append mode, so two runs
		// started within the same second write to the same file.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.KOREA).format(new Date()); // time stamp for the result file name
		File resultfile = new File(this.savePath
				+ String.format("vcdb_result_%s.txt", timeStamp));
		FileUtils.getAbsolutePath(resultfile);

		BufferedReader br = null;
		FileOutputStream fos = null;
		int c = 0;
		try {
			br = new BufferedReader(new InputStreamReader(service.getResources().openRawResource(this.resourceId)));
			fos = new FileOutputStream(resultfile, true);

			String line = null;

			// each line: latitude \t longitude \t label; '#' starts a comment
			while ((line = br.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				// Only a '#' in the first column marks a comment; a line with leading spaces
				// before '#' is still treated as data.
				if (line.indexOf("#") == 0)
					continue;

				TestPoint point = new TestPoint(this);
				// For example, "37.4\t127.0\tA" yields three fields; any fields after the third
				// are ignored.
				String[] data = line.split("\t");

				// Fewer than three tab-separated fields, an empty one or a non-numeric coordinate
				// still adds the point, so each data line yields one output line.
				if (data != null && data.length >= 3) {
					if (data[0] != null && data[0].length() != 0) {
						if (data[1] != null && data[1].length() != 0) {
							if (data[2] != null && data[2].length() != 0) {
								try {
									point.latitude = Double.parseDouble(data[0]);
									point.longitude = Double.parseDouble(data[1]);
									point.label = data[2];
								} catch (NumberFormatException e) {
									point.resultText = "parsing error";
								}
							} else {
								point.resultText = "parsing error";
							}
						} else
							point.resultText = "parsing error";
					} else
						point.resultText = "parsing error";
				} else
					point.resultText = "parsing error";
				points.add(point);
				c++;
			}

			int totalRow = 0;
			if (points != null) {
				totalRow = points.size();
			}

			Location loc = null;
			VCDBLib.VCDB_RESULT result = null;
			TestPoint point = null;

			// The library is switched into test mode once, before the loop, and this task does not
			// switch it back.
			if (this.testMode) {
				service.vcdb.SetTestMode(true);
			}

			while (processed < totalRow) {
				point = points.get(processed);
				// Cancellation is checked before the pause wait and again inside it, so a cancel
				// stops the run while it is paused.
				if (cancelled)
					break;
				// While VCLoggerService.paused is set the run waits here; a cancel still ends it.
				while (VCLoggerService.paused && !cancelled)
					Thread.sleep(delayMs);

				if (point != null) {
					// points with a parsing error are written without a lookup
					if (point.resultText == null || point.resultText.length() <= 0) {
						// Speed, accuracy, altitude and time are fixed or current values, because
						// only the coordinates come from the test file.
						loc = new Location("dummy-simulate");
						loc.setLatitude(point.latitude);
						loc.setLongitude(point.longitude);
						loc.setSpeed(1);
						loc.setTime(System.currentTimeMillis());
						loc.setAccuracy(5);
						loc.setAltitude(0);

						if (this.testMode) {
							result = service.vcdb.GetResultTestMode(point.latitude, point.longitude);
						} else {
							service.vcdb.onLocationChanged(loc);
							result = service.vcdb.GetResult();
						}

						// The line starts with a tab before DBVER. A null result throws here, and
						// the catch turns that into a false return that ends the run.
						point.resultText = "";
						point.resultText += "\t"
								+ String.format("DBVER: %s", result.DBVER);
						point.resultText += "\t"
								+ String.format("%.6f", result.Lat);
						point.resultText += "\t"
								+ String.format("%.6f", result.Lon);
						point.resultText += "\t" + result.BNAME;
						point.resultText += "\t" + result.SNAME;
						point.resultText += "\t"
								+ String.format("%d", result.HLNUM);
						point.resultText += "\t"
								+ String.format("%d", result.HLPAR);
						point.resultText += "\t"
								+ String.format("%d / %d / %d", result.DSTLF, result.DSTLG, result.DSTLB);
						point.resultText += "\t"
								+ String.format("%d / %d / %d", result.DSTRF, result.DSTRG, result.DSTRB);
						point.resultText += "\t"
								+ String.format("%d / %d", result.GCIDX, result.HLIDX);
						point.resultText += "\t"
								+ String.format("%d / %d / %d", result.ONTBX, result.ONGRN, result.NEWHL);
						point.resultText += "\t" + String.format("DFILE: %s", result.DFILE);

					}

					// Points with a parsing error are written too, so the output keeps one line
					// per data line. getBytes uses the platform default charset.
					fos.write(point.toString().getBytes());
					Log.d("VCLoggerService", "VCDBTestAsyncTask doInBackground :"
							+ point.toString());
					Thread.sleep(delayMs);
				}

				// processed is incremented for every point, so setTestProgress receives a running
				// count, for example 3 after the third point.
				processed++;
				service.setTestProgress(processed);
			}
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		} finally {
			// The streams are closed on success and on failure alike; an error while closing is
			// only printed and does not change the returned value.
			try {
				if (fos != null)
					fos.close();
				if (br != null)
					br.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		// An exception that ended the run returns false above.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Log.d("VCLoggerService", "VCDBTestAsyncTask onPostExecute : " + result);
	}

	/**
	 * This only sets the flag, so the loop stops at its next check, after any sleep that is
	 * already in progress.
	 */
	public void cancelTest() {
		Log.d("VCLoggerService", "VCDBTestAsyncTask cancel");
		this.cancelled = true;
	}
}
