/*
 * Puts one process-wide crash handler in front of whatever default handler was there before.
 * getInstance keeps a single instance and records the handler to pass crashes on to.
 * uncaughtException first posts the stack trace through ErrorLogger.post, then passes the crash
 * along.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

/**
 * Reports an uncaught exception to the backend, then hands it to the handler it replaced.
 */
public class CrashReporter
  implements Thread.UncaughtExceptionHandler
{
  private static CrashReporter instance;
  private Thread.UncaughtExceptionHandler previousHandler;
  private String reportUrl;
  
  public static synchronized CrashReporter getInstance(Context context)
  {
    if (instance == null) {
      instance = new CrashReporter();
    }
    // The default handler it is about to replace, unless it is installed already.
    if (Thread.getDefaultUncaughtExceptionHandler() != instance) {
      // If it recorded itself here, uncaughtException would call itself again without end.
      instance.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    return instance;
  }
  
  public void setReportUrl(String reportUrl)
  {
    this.reportUrl = reportUrl;
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable throwable)
  {
    try
    {
      // The process may end right after this, so the report is waited for, up to 5 seconds.
      ErrorLogger.post(this.reportUrl, Log.getStackTraceString(throwable)).join(5000);
    }
    catch (InterruptedException e)
    {
      Log.w("CrashReporter", "crash report interrupted", e);
    }
    // With no earlier handler, the crash stops after the report.
    if (this.previousHandler != null) {
      this.previousHandler.uncaughtException(thread, throwable);
    }
  }
}
