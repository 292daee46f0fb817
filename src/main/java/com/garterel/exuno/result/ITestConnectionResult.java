package com.garterel.exuno.result;

import java.util.List;

/**
 * The results of a test connection: the critical checks, and the optional ones.
 */
public interface ITestConnectionResult {

    List<ITestResult> getCriticalTestResults();

    List<ITestResult> getOptionalTestResults();
}
