package com.solroro.cloud.push;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logs to android.util.Log and appends each line to a log file on external storage.
 */
public class LogToSDCard {

	private static LogToSDCard instance;

	public static synchronized LogToSDCard getInstance() {
		if (instance == null) {
			instance = new LogToSDCard();
		}
		return instance;
	}

	public void debug(String tag, String message) {
		Log.d(tag, message);
		append("D", tag, message);
	}

	public void warn(String tag, String module, String message) {
		Log.w(tag, module + ": " + message);
		append("W", tag, module + ": " + message);
	}

	public void error(String tag, String module, String message) {
		Log.e(tag, module + ": " + message);
		append("E", tag, module + ": " + message);
	}

	public void error(String tag, String module, String message, Throwable ex) {
		Log.e(tag, module + ": " + message, ex);
		append("E", tag, module + ": " + message + ": " + ex);
	}

	private synchronized void append(String level, String tag, String message) {
		File file = new File(Environment.getExternalStorageDirectory(), PushService.LOG_TAG + ".log");
		file.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(file, true);
			writer.write(new Date() + " " + level + "/" + tag + ": " + message + "\n");
			writer.close();
		} catch (IOException e) {
			Log.w(PushService.LOG_TAG, "Could not write the log file.", e);
		}
	}
}
