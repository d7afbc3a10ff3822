package com.galvilio.i.logging;

/**
 * Sinks receive the raw message and params and do the joining themselves, as AndroidLogSink does
 * with Logger.format.
 */
public interface LogSink {

  /**
   * Logs a debug message.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  void debug(String tag, String msg, String... params);

  /**
   * Logs an error message.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  void error(String tag, String msg, String... params);

  /**
   * Logs a warning message.
   * @param tag the log tag to use
   * @param msg the first part of message
   * @param params an array of additional strings to be concatenated onto msg
   */
  void warn(String tag, String msg, String... params);

}
