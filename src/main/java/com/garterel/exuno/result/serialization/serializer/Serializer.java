/*
 * Writes test-connection and collection results in the three-section JSON layout that the
 * deserializer reads back: an outer array holding two result arrays followed by a log array. A
 * Gson instance with the matching type adapters turns each element into a pretty-printed object. A
 * JsonWriter over the same BufferedWriter emits only the brackets. Because both write into one
 * stream, element text, separating commas and newlines go directly to the BufferedWriter between
 * the JsonWriter's bracket calls. The order of those calls fixes the section order in the file.
 */
package com.garterel.exuno.result.serialization.serializer;

import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.IRelationship;
import com.garterel.exuno.result.IResource;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.exuno.result.ITestResult;
import com.garterel.exuno.result.serialization.types.IRelationshipTypeAdapter;
import com.garterel.exuno.result.serialization.types.IResourceTypeAdapter;
import com.garterel.exuno.result.serialization.types.ITestResultTypeAdapter;
import com.garterel.exuno.result.serialization.types.LogLine;
import com.garterel.exuno.result.serialization.types.LoggingTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class Serializer {


    public static void serializeTestConnectionResult(ITestConnectionResult testConnectionResult, List<LogLine> logLines, File fileToWrite) throws IOException {
        // Registering the adapters makes gson.toJson(..., ITestResult.class, out) and the LogLine
        // calls go through ITestResultTypeAdapter and LoggingTypeAdapter.
        Gson gson = new GsonBuilder()
                .disableInnerClassSerialization()
                .registerTypeAdapter(ITestResult.class, new ITestResultTypeAdapter())
                .registerTypeAdapter(LogLine.class, new LoggingTypeAdapter())
                .setPrettyPrinting()
                .create();

        writeTestConnectionResultToFile(fileToWrite, testConnectionResult, logLines, gson);
    }

    /**
     * Same pipeline for collections: the resource and relationship adapters replace the
     * test-result one, and the log adapter is shared.
     */
    public static void serializeResourceCollection(ICollectionResult collectionResult, List<LogLine> logLines, File fileToWrite) throws IOException {
        Gson gson = new GsonBuilder()
                .disableInnerClassSerialization()
                .registerTypeAdapter(IResource.class, new IResourceTypeAdapter())
                .registerTypeAdapter(IRelationship.class, new IRelationshipTypeAdapter())
                .registerTypeAdapter(LogLine.class, new LoggingTypeAdapter())
                .setPrettyPrinting()
                .create();

        writeCollectionResultToFile(fileToWrite, collectionResult, logLines, gson);
    }

    /**
     * If the file cannot be opened, a message is printed, nothing is written and the exception is
     * thrown on to the caller.
     */
    private static void writeTestConnectionResultToFile(File file, ITestConnectionResult testConnectionResult, List<LogLine> logLines, Gson gson) throws IOException {
        BufferedWriter out;
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
        } catch (IOException e) {
            System.out.println("Caught exception " + e.getMessage());
            throw e;
        }


        // Any failure while writing, checked or unchecked, is rethrown as an IOException that
        // carries the original as its cause. The finally block flushes and closes the file in
        // every case.
        try {
            // outer array
            JsonWriter writer = new JsonWriter(out);
            // The JsonWriter tracks nesting itself, so it inserts the commas between the three
            // inner arrays. The commas between elements inside those arrays come from the write
            // helpers, because those elements bypass the JsonWriter.
            writer.beginArray();
            out.write("\n");

            // critical test results
            writer.beginArray();
            out.write("\n");
            // A null list leaves this section as an empty array, which reads back as an empty set.
            writeTestResults(testConnectionResult.getCriticalTestResults(), gson, out);
            writer.endArray();
            out.write("\n");

            // optional test results
            writer.beginArray();
            out.write("\n");
            writeTestResults(testConnectionResult.getOptionalTestResults(), gson, out);
            writer.endArray();
            out.write("\n");

            // logs
            serializeLogs(logLines, gson, writer, out);

            writer.endArray();
            out.write("\n");

        } catch (Exception e) {
            throw new IOException("Caught exception while writing: " + e.getMessage(), e);
        } finally {
            out.flush();
            out.close();
        }
    }

    /**
     * Collection counterpart of writeTestConnectionResultToFile, with the same open, error and
     * close handling; resources and then relationships form the first two sections.
     */
    private static void writeCollectionResultToFile(File file, ICollectionResult collectionResult, List<LogLine> logLines, Gson gson) throws IOException {
        BufferedWriter out;
        try {
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
        } catch (IOException e) {
            System.out.println("Caught exception " + e.getMessage());
            throw e;
        }


        try {
            // outer array
            JsonWriter writer = new JsonWriter(out);
            writer.beginArray();
            out.write("\n");

            // resources
            writer.beginArray();
            out.write("\n");
            writeResources(collectionResult.getResources(), gson, out);
            writer.endArray();
            out.write("\n");

            // relationships
            writer.beginArray();
            out.write("\n");
            writeRelationships(collectionResult.getRelationships(), gson, out);
            writer.endArray();
            out.write("\n");

            // logs
            serializeLogs(logLines, gson, writer, out);

            writer.endArray();
            out.write("\n");

        } catch (Exception e) {
            throw new IOException("Caught exception while writing: " + e.getMessage(), e);
        } finally {
            out.flush();
            out.close();
        }
    }

    /**
     * Writes the third and last section. It is called after the two result arrays so that the
     * JsonWriter adds the comma before it.
     */
    private static void serializeLogs(List<LogLine> logLines, Gson gson, JsonWriter writer, BufferedWriter out) throws IOException {
        writer.beginArray();
        out.write("\n");
        writeLogs(logLines, gson, out);
        writer.endArray();
        out.write("\n");
    }


    /**
     * Writes each element through Gson straight into out, with a comma only between elements. For
     * three results the output is r0 , r1 , r2, since only indices 0 and 1 satisfy i < size - 1.
     * An empty or null list writes nothing.
     */
    private static void writeTestResults(List<ITestResult> testResults, Gson gson, BufferedWriter out) throws IOException {
        if (testResults == null) {
            return;
        }
        for (int i = 0; i < testResults.size(); i++) {
            gson.toJson(testResults.get(i), ITestResult.class, out);
            if(i < testResults.size() - 1) {
                out.write(",");
            }
        }
    }

    /**
     * Same comma rule as writeTestResults, typed to IResource so that the resource adapter is
     * used.
     */
    private static void writeResources(List<IResource> resources, Gson gson, BufferedWriter out) throws IOException {
        if (resources == null) {
            return;
        }
        for (int i = 0; i < resources.size(); i++) {
            gson.toJson(resources.get(i), IResource.class, out);
            if(i < resources.size() - 1) {
                out.write(",");
            }
        }
    }

    /**
     * Same comma rule, with IRelationship as the declared type so that the relationship adapter is
     * used.
     */
    private static void writeRelationships(List<IRelationship> relationships, Gson gson, BufferedWriter out) throws IOException {
        if (relationships == null) {
            return;
        }
        for (int i = 0; i < relationships.size(); i++) {
            gson.toJson(relationships.get(i), IRelationship.class, out);
            if(i < relationships.size() - 1) {
                out.write(",");
            }
        }
    }

    /**
     * Same comma rule for log lines; a null list writes nothing, so the logs section remains an
     * empty array.
     */
    private static void writeLogs(List<LogLine> logLines, Gson gson, BufferedWriter out) throws IOException {
        if (logLines == null) {
            return;
        }
        for (int i = 0; i < logLines.size(); i++) {
            gson.toJson(logLines.get(i), LogLine.class, out);
            if(i < logLines.size() - 1) {
                out.write(",");
            }
        }
    }







}
