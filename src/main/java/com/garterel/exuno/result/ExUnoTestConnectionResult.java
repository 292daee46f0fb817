/*
 * Mutable test-connection result that keeps critical and optional checks in two lists. Each add
 * call appends, so repeated calls accumulate, and the getters return those live lists.
 */
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ExUnoTestConnectionResult implements ITestConnectionResult {

    private final List<ITestResult> criticalTestResults = new ArrayList<>();
    private final List<ITestResult> optionalTestResults = new ArrayList<>();

    public void addCriticalResults(Collection<ITestResult> results) {
        // ArrayList.addAll throws NullPointerException on a null collection; duplicates are kept
        // at this point.
        criticalTestResults.addAll(results);
    }

    public void addOptionalResults(Collection<ITestResult> results) {
        optionalTestResults.addAll(results);
    }

    @Override
    public List<ITestResult> getCriticalTestResults() {
        return criticalTestResults;
    }

    @Override
    public List<ITestResult> getOptionalTestResults() {
        return optionalTestResults;
    }
}
