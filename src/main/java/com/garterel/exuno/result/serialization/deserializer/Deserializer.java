/*
 * Reads back the JSON files that the serializer writes. Each file is one outer array holding three
 * inner arrays, and a single streaming JsonReader reads them in order. Test-connection files hold
 * critical results, optional results and log lines. Collection files hold resources, relationships
 * and log lines. Each section helper consumes its own opening and closing bracket, so the helpers
 * must be called in file order. Each entry point wraps what it read in a FullOutput and leaves the
 * unused result slot null.
 */
package com.garterel.exuno.result.serialization.deserializer;

import com.garterel.exuno.result.ExUnoCollectionResult;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestResult;
import com.garterel.exuno.result.serialization.types.FullOutput;
import com.garterel.exuno.result.serialization.types.IRelationshipTypeAdapter;
import com.garterel.exuno.result.serialization.types.IResourceTypeAdapter;
import com.garterel.exuno.result.serialization.types.ITestResultTypeAdapter;
import com.garterel.exuno.result.serialization.types.LogLine;
import com.garterel.exuno.result.serialization.types.LoggingTypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Deserializer {

    public static FullOutput deserializeTestConnectionResult(File fileToRead) throws IOException {
        // A 102400-character buffer (1024 * 100) sits over the file, and try-with-resources closes
        // it on both return and exception.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileToRead), 1024 * 100)) {
            JsonReader reader = new JsonReader(bufferedReader);
            // Lenient mode lets the reader accept input that strict JSON parsing would reject.
            reader.setLenient(true);
            ExUnoTestConnectionResult newResult = new ExUnoTestConnectionResult();

            //reads the beginning array
            reader.beginArray();

            //critical test results start
            newResult.addCriticalResults(deserializeTestResults(reader));

            //optional test results start
            newResult.addOptionalResults(deserializeTestResults(reader));

            // logs
            List<LogLine> lines = deserializeLogLines(reader);

            //reads the ending array
            reader.endArray();

            // The collection slot is null here, so callers read testConnectionResult after calling
            // this method and collectionResult after the other.
            return new FullOutput(null, newResult, lines);
        }
    }

    public static FullOutput deserializeCollectionResult(File fileToRead) throws IOException {
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(fileToRead), 1024 * 100)) {
            JsonReader reader = new JsonReader(bufferedReader);
            reader.setLenient(true);
            ExUnoCollectionResult newResult = new ExUnoCollectionResult();

            //reads the beginning array
            reader.beginArray();

            //resources ResourceObjects start
            deserializeResources(newResult, reader);

            //relationships start
            deserializeRelationships(newResult, reader);

            // logs
            List<LogLine> lines = deserializeLogLines(reader);

            //reads the ending array
            reader.endArray();

            return new FullOutput(newResult, null, lines);
        }
    }




    /**
     * Reads one bracketed array of test-result objects into a HashSet, so entries equal by
     * equals/hashCode are kept once and file order is not preserved. The adapter returns null when
     * the next element is not an object; the loop then stops, and endArray is expected to close
     * the section.
     */
    private static Set<ITestResult> deserializeTestResults(JsonReader reader) throws IOException {
        Set<ITestResult> testResults = new HashSet<>();
        ITestResultTypeAdapter testResultTypeAdapter = new ITestResultTypeAdapter();
        reader.beginArray();
        while(reader.hasNext()) {
            ITestResult result = testResultTypeAdapter.read(reader);
            if(result != null) {
                testResults.add(result);
            } else {
                break;
            }
        }
        reader.endArray();
        return testResults;
    }

    /**
     * Same loop as deserializeTestResults, but each resource is added to the given result; an
     * empty array adds nothing.
     */
    private static void deserializeResources(ExUnoCollectionResult result, JsonReader reader) throws IOException {
        IResourceTypeAdapter resourceTypeAdapter = new IResourceTypeAdapter();
        reader.beginArray();
        while(reader.hasNext()) {
            IResource resource = resourceTypeAdapter.read(reader);
            if(resource != null) {
                result.addResource(resource);
            } else {
                break;
            }
        }
        reader.endArray();
    }

    /**
     * Relationship counterpart of deserializeResources; it must run after that method because the
     * resource array comes first in the file.
     */
    private static void deserializeRelationships(ExUnoCollectionResult result, JsonReader reader) throws IOException {
        IRelationshipTypeAdapter relationshipTypeAdapter = new IRelationshipTypeAdapter();
        reader.beginArray();
        while(reader.hasNext()) {
            IRelationship relationship = relationshipTypeAdapter.read(reader);
            if(relationship != null) {
                result.addRelationship(relationship);
            } else {
                break;
            }
        }
        reader.endArray();
    }
    /**
     * Reads the final section into an ArrayList, keeping file order; an empty log array yields an
     * empty list, never null.
     */
    private static List<LogLine> deserializeLogLines(JsonReader reader) throws IOException {
        List<LogLine> logLines = new ArrayList<>();
        LoggingTypeAdapter loggingTypeAdapter = new LoggingTypeAdapter();
        reader.beginArray();
        while(reader.hasNext()) {
            LogLine line = loggingTypeAdapter.read(reader);
            if(line != null) {
                logLines.add(line);
            } else {
                break;
            }
        }
        reader.endArray();

        return logLines;
    }

}
