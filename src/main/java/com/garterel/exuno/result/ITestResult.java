package com.garterel.exuno.result;

/**
 * The outcome of one check made while testing a connection.
 */
public interface ITestResult {

    String getType();

    String getTypeLabel();

    boolean passed();

    String getMessage();
}
