/*
 * Holds what one deserialized file contains: the deserializer fills one of collectionResult or
 * testConnectionResult, leaves the other null, and adds the log lines read from the file's last
 * section.
 */
package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.List;

public class FullOutput {

    public ICollectionResult collectionResult;
    public ITestConnectionResult testConnectionResult;
    public List<LogLine> logLines;

    public FullOutput(ICollectionResult collectionResult, ITestConnectionResult testConnectionResult, List<LogLine> logLines) {
        this.collectionResult = collectionResult;
        this.testConnectionResult = testConnectionResult;
        this.logLines = logLines;
    }
}
