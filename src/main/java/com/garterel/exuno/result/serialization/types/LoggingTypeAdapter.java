/*
 * Gson adapter for log lines. write emits level, then message, and read fills them by field name
 * in any order, leaving a missing one null. Like the resource adapter, read returns null instead
 * of throwing when the next token is not an object.
 */
package com.garterel.exuno.result.serialization.types;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Stores a log line as a flat object with level and message.
 */
public class LoggingTypeAdapter extends TypeAdapter<LogLine> {

    @Override
    public void write(JsonWriter jsonWriter, LogLine logLine) throws IOException {
        jsonWriter.beginObject();
        // A null level or message goes to JsonWriter.value(String), which writes a JSON null.
        jsonWriter.name("level").value(logLine.level);
        jsonWriter.name("message").value(logLine.message);
        jsonWriter.endObject();
    }

    @Override
    public LogLine read(JsonReader jsonReader) throws IOException {
        String level, message;
        level = message = null;
        try {
            // Returning null when the next token is not an object start ends the caller's loop.
            jsonReader.beginObject();
        } catch(IllegalStateException e) {
            System.out.println("Caught an illegal state exception " + e.getMessage());
            return null;
        }
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "level":
                    level = jsonReader.nextString();
                    break;
                case "message":
                    message = jsonReader.nextString();
                    break;
            }
        }
        // Consumes the closing brace so the next read starts at the following array element.
        jsonReader.endObject();
        return new LogLine(level, message);
    }
}
