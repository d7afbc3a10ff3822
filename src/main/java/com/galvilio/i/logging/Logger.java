package com.galvilio.i.logging;

/**
 * Static front for a single process-wide sink. init must run before debug, and reset allows a new
 * sink to be set.
 */
public class Logger {

  private static LogSink sink = null;

  /**
   * Returns a string with all the params concatenated onto the message string.
   * @param message the first part of message
   * @param params an array of additional strings to be concatenated onto message
   */
  protected static String format(String message, String... params) {
    // Params are appended with no separator, e.g. format("id=", "4", "2") gives "id=42".
    StringBuffer buffer = new StringBuffer();
    buffer.append(message);
    for (int i=0; i < params.length; i++) {
      buffer.append(params[i]);
    }
    return buffer.toString();
  }

  /**
   * Clears the sink so that init can be called again.
   */
  public static void reset() {
    sink = null;
  }

  /**
   * Sets the sink. Can only be called once after last reset.
   */
  public static void init(LogSink sink) {
    // A second init without an intervening reset is rejected, so one sink stays in place until
    // reset.
    if (Logger.sink != null) {
      throw new IllegalStateException("Logger has already been initialized.  Do not initialize multiple times");
    }
    Logger.sink = sink;
  }

  /**
   * Logs a debug message.  Throws if the logger was not initialized.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  public static void debug(String tag, String msg, String... params) {
    // Without a sink there is nowhere to send output, so this fails loudly instead of dropping the
    // message.
    if (sink == null) {
      throw new IllegalStateException("Logger was not initialized, cannot use.");
    }
    sink.debug(tag, msg, params);
  }

  /**
   * Logs an error message.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  public static void error(String tag, String msg, String... params) {
    sink.error(tag, msg, params);
  }

  /**
   * Logs a warning message.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  public static void warn(String tag, String msg, String... params) {
    sink.warn(tag, msg, params);
  }

}
