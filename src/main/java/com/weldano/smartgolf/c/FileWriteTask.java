/*
 * Appends one byte array to a file off the main thread. The file is opened and closed on each run,
 * so each execute adds exactly params[0] after whatever earlier runs wrote.
 */
package com.weldano.smartgolf.c;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 파일 끝에 바이트를 비동기적으로 덧붙이는 작업 (execute 한 번에 한 줄)
 *
 */
public class FileWriteTask extends AsyncTask<byte[], Void, Void> {

	private File file;

	public FileWriteTask(File file) {
		this.file = file;
	}

	@Override
	protected Void doInBackground(byte[]... params) {
		FileOutputStream out = null;
		try {
			// true selects append mode, and the file is created if it does not exist.
			out = new FileOutputStream(file, true);
			out.write(params[0]);
		} catch (IOException e) {
			Logger.logException(e);
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
