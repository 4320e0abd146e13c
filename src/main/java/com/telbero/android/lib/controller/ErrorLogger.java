/*
 * Writes every message to logcat and, for levels at or above the threshold, also sends it to the
 * report URL on a new thread. log uses post for this, and CrashReporter calls post directly so it
 * can wait on the returned thread; post itself never waits.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Logs the app's errors and reports those at or above the set level to the backend.
 */
public class ErrorLogger
{
  private static ErrorLogger instance;
  private String reportUrl;
  /**
   * Compared against android.util.Log levels, where VERBOSE is the lowest and ASSERT the highest.
   */
  private int logLevel = Log.ERROR;
  
  public static synchronized ErrorLogger getInstance(Context context)
  {
    if (instance == null) {
      instance = new ErrorLogger();
    }
    return instance;
  }
  
  public void setReportUrl(String reportUrl)
  {
    this.reportUrl = reportUrl;
  }
  
  public void setLogLevel(int logLevel)
  {
    this.logLevel = logLevel;
  }
  
  public void log(int level, String tag, String message)
  {
    Log.println(level, tag, message);
    // With the default ERROR threshold, a WARN message stays in logcat only, while ERROR and
    // ASSERT messages are also posted.
    if (level >= this.logLevel) {
      post(this.reportUrl, tag + ": " + message);
    }
  }
  
  /**
   * POSTs the text as text/plain from a background thread, which it returns started.
   */
  static Thread post(final String reportUrl, final String text)
  {
    Thread thread = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try
        {
          HttpURLConnection connection = (HttpURLConnection)new URL(reportUrl).openConnection();
          connection.setDoOutput(true);
          connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
          try (OutputStream out = connection.getOutputStream())
          {
            out.write(text.getBytes(StandardCharsets.UTF_8));
          }
          // getResponseCode sends the written body and waits for the server's reply.
          Log.i("ErrorLogger", "report sent to " + reportUrl + ": " + connection.getResponseCode());
          connection.disconnect();
        }
        catch (IOException e)
        {
          // A malformed URL raises MalformedURLException, which is an IOException, so it also
          // lands here and the report is dropped.
          Log.w("ErrorLogger", "report not sent to " + reportUrl, e);
        }
      }
    });
    thread.start();
    return thread;
  }
}
