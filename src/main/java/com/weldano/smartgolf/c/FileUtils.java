/*
 * Static file helpers: ensure directories, create files, stream or copy bytes into files, test for
 * existence, and hand PDFs to a viewer app. Failures are printed and reported as null or false
 * return values rather than thrown.
 */
package com.weldano.smartgolf.c;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 파일 관련 유틸리티 API
 *
 */
public class FileUtils {
	
	/**
	 * 리소스헬퍼 - 디렉토리에 파일 만들기
	 */
	public static File createFileIn(File dir, String filename) {
		boolean created = false;
		File file = null;

		// Returns null unless dir is an existing directory. The File is built from filename alone,
		// so filename must already be a full path. An existing file is returned unchanged, and a
		// failed createNewFile still returns the File.
		if (dir.isDirectory()) {
			file = new File(filename);
			if (file != null && !file.exists()) {
				Log.i("ResourceHelper", "!file.exists");

				try {
					created = file.createNewFile();
		
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					Log.i("ResourceHelper", "파일생성 여부 = " + created);
				}

			} else
				Log.i("ResourceHelper", "file.exists");
		}

		return file;
	}
	
	/**
	 * 리소스헬퍼 - 디렉토리 보장하기
	 */
	public static File ensureDirectory(String directory) {

		File dir = new File(directory);

		if (!dir.exists()) {
			// mkdirs also creates missing parents; the same File is returned whether or not
			// creation succeeded.
			dir.mkdirs();
			Log.i("ResourceHelper", "!dir.exists");
		} else
			Log.i("ResourceHelper", "dir.exists");

		return dir;
	}
	
	/**
	 * 리소스헬퍼 - 절대 경로 얻기
	 */
	public static String getAbsolutePath(File file) {
		return file.getAbsolutePath();
	}
	
	/**
	 * stream -> file 저장.
	 * @param filePathAndName
	 * @param responseInputStream
	 * @return 저장한 파일 경로, 실패 시 null
	 */
	public static String writeStreamToFile(String filePathAndName,
			InputStream responseInputStream) {
		OutputStream outputStream = null;
		String filePath = filePathAndName;
		int read = 0;
		byte[] bytes = new byte[1024];

		// Copies in 1 KB chunks until read returns -1. On an IOException it returns null and may
		// leave a partial file. The caller's input stream is closed here too, so it cannot be
		// reused.
		try {
			File file = new File(filePath);
			outputStream = new FileOutputStream(file);

			while ((read = responseInputStream.read(bytes)) != -1) {
				outputStream.write(bytes, 0, read);
			}

		} catch (IOException e) {
			e.printStackTrace();
			filePath = null;
		} finally {
			try {
				if (outputStream != null)
					outputStream.close();
				responseInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return filePath;
	}
	
	/**
	 * PDF 인텐트를 열어줌.
	 */
	public static boolean openPdfIntent(Context context, Uri fileUri) {
		boolean result = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(fileUri, "application/pdf");
		// NEW_TASK lets startActivity run from a non-Activity context. Any exception, such as no
		// installed PDF viewer, gives false.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Open PDF Intent by FullFilePath ...
	 */
	public static boolean openPdfFile(Context context, String filePath) {

		return openPdfIntent(context, Uri.fromFile(new File(filePath)));
	}

	/**
	 * bytesToWriteDown 를 파일에 비동기적으로 쓴다.
	 * 
	 * @return 항상 true
	 */
	public static boolean writeBytesAsync(File file, byte[] bytesToWriteDown) {

		// The fixed true result says nothing about whether the bytes were written.
		new FileWriteTask(file)
				.execute(bytesToWriteDown);
		return true;
	}
	
	/**
	 * 파일 복사.
	 * @param fromFile 파일
	 * @param toPath path
	 * @return 복사 성공 여부
	 */
	public static boolean copyFile(File fromFile, String toPath) {
		boolean result = false;

		// Gives false for a null or missing source, and true only after every byte has been
		// copied. An existing file at toPath is truncated, and a failure part-way can leave it
		// partially written.
		if (fromFile != null && fromFile.exists()) {
			FileInputStream in = null;
			FileOutputStream out = null;

			try {
				in = new FileInputStream(fromFile);
				out = new FileOutputStream(toPath);

				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				for (;;) {
					int bytesRead = in.read(buffer, 0, bufferSize);
					if (bytesRead == -1)
						break;
					out.write(buffer, 0, bytesRead);
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
					if (in != null)
						in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * is exist file.
	 * @param fileFullPath 경로
	 * @return boolean result
	 */
	public static boolean isExistingFile(String fileFullPath) {
		boolean result = false;
		File file = new File(fileFullPath);
		
		// Directories give false; only an existing regular file counts.
		if (file != null && file.exists() && file.isFile()) {
			result = true;
		}
		
		return result;
	}

}
