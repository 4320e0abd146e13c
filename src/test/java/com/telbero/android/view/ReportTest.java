/*
 * Checks what CrashReporter and ErrorLogger post, using a local HttpServer that queues each
 * request as its path, a space and its body. A crash must be posted and then handed to the handler
 * that was the default before launch. A warning must stay local, while a page load error is
 * posted.
 */
package com.telbero.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;
import com.telbero.android.lib.controller.CrashReporter;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportTest
{
  private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
  private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  private HttpServer server;
  private String url;
  
  @Before
  public void startServer() throws Exception
  {
    // Port 0 lets the system choose a free port, and the actual port is read back below.
    this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    this.server.createContext("/", exchange -> {
      this.reports.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // A length of -1 means the reply has no body.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    this.server.start();
    this.url = "http://127.0.0.1:" + this.server.getAddress().getPort();
  }
  
  @After
  public void stopServer()
  {
    this.server.stop(0);
    // Launching installs CrashReporter process-wide, so the earlier default handler is put back
    // for later tests.
    Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
  }
  
  @Test
  public void crashIsReportedThenHandedOn() throws Exception
  {
    BlockingQueue<Throwable> handedOn = new LinkedBlockingQueue<>();
    // This is set before launch, so CrashReporter records it as the handler to pass crashes on to.
    Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
    LaunchApp.launch();
    // Returns the instance the launch already made; only its report URL changes.
    CrashReporter.getInstance(null).setReportUrl(this.url + "/crash");
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("checkout crashed");
    });
    thread.start();
    // The uncaught handler runs on the dying thread, so join returns only after the report and the
    // hand-on are done. That is why poll without a wait is enough.
    thread.join();
    String report = this.reports.poll(5, TimeUnit.SECONDS);
    assertTrue(report, report.startsWith("/crash java.lang.IllegalStateException: checkout crashed"));
    assertEquals("checkout crashed", handedOn.poll().getMessage());
  }
  
  @Test
  public void pageErrorIsReportedAndWarningIsNot() throws Exception
  {
    SGActivityAbstract activity = LaunchApp.launch();
    ErrorLogger.getInstance(null).setReportUrl(this.url + "/error");
    ErrorLogger.getInstance(null).log(Log.WARN, "Shop", "slow page");
    // WARN is below the ERROR threshold, so one second passes with nothing posted.
    assertNull(this.reports.poll(1, TimeUnit.SECONDS));
    // Calls the activity's WebViewClient the way a failed load would.
    shadowOf(activity.getWebView()).getWebViewClient().onReceivedError(activity.getWebView(), -2, "host lookup", "https://api.backend.example/x");
    String report = this.reports.poll(5, TimeUnit.SECONDS);
    assertTrue(report, report.startsWith("/error SGActivitySmartphone: page failed to load: https://api.backend.example/x"));
  }
}
