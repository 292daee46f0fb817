package com.garterel.exuno.result.serialization.types;

/**
 * One log line written beside a result, e.g. level "INFO" and its message.
 */
public class LogLine {

    public String level;
    public String message;

    public LogLine(String level, String message) {
        this.level = level;
        this.message = message;
    }
}
