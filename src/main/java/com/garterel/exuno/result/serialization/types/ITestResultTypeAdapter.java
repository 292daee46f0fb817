/*
 * Converts a test result to a four-field JSON object (type, typeLabel, passed, message) and back,
 * building an ExUnoTestResult when reading.
 */
package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestResult;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ITestResultTypeAdapter extends TypeAdapter<ITestResult> {

    @Override
    public void write(JsonWriter jsonWriter, ITestResult iTestResult) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("type").value(iTestResult.getType());
        jsonWriter.name("typeLabel").value(iTestResult.getTypeLabel());
        // passed is written as a JSON boolean, which is why read uses nextBoolean for it rather
        // than nextString.
        jsonWriter.name("passed").value(iTestResult.passed());
        jsonWriter.name("message").value(iTestResult.getMessage());
        jsonWriter.endObject();
    }

    /**
     * As in the relationship adapter, a non-object token makes this return null so that the
     * section loop stops. Keys may come in any order; absent strings stay null, and an absent
     * passed stays false.
     */
    @Override
    public ITestResult read(JsonReader jsonReader) throws IOException {
        String type, typeLabel, message;
        type = typeLabel = message = null;
        boolean passed = false;
        try {
            jsonReader.beginObject();
        } catch(IllegalStateException e) {
            System.out.println("Caught an illegal state exception " + e.getMessage());
            return null;
        }
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "type":
                    type = jsonReader.nextString();
                    break;
                case "typeLabel":
                    typeLabel = jsonReader.nextString();
                    break;
                case "passed":
                    passed = jsonReader.nextBoolean();
                    break;
                case "message":
                    message = jsonReader.nextString();
                    break;
            }
        }
        jsonReader.endObject();
        return new ExUnoTestResult(type, typeLabel, passed, message);
    }
}
