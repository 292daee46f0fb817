/*
 * Converts resources to and from JSON for Gson. write emits the fields from the getters, and read
 * rebuilds a ResourceSerializationObject by matching field names, so the fields may come in any
 * order. A read that finds no object start gets null back instead of an exception.
 */
package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.IResource;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores a resource as an object with id, type and a properties object of name and value pairs.
 */
public class IResourceTypeAdapter extends TypeAdapter<IResource> {

    @Override
    public void write(JsonWriter jsonWriter, IResource resource) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("id").value(resource.getId());
        jsonWriter.name("type").value(resource.getType());
        jsonWriter.name("properties");
        jsonWriter.beginObject();
        // getProperties must not be null; an empty map gives an empty properties object, which
        // reads back as an empty map.
        for (Map.Entry<String, String> property : resource.getProperties().entrySet()) {
            jsonWriter.name(property.getKey()).value(property.getValue());
        }
        jsonWriter.endObject();
        jsonWriter.endObject();
    }

    @Override
    public IResource read(JsonReader jsonReader) throws IOException {
        // id and type stay null when the object lacks those fields.
        String id, type;
        id = type = null;
        // LinkedHashMap keeps the properties in file order.
        Map<String, String> properties = new LinkedHashMap<>();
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
                case "id":
                    id = jsonReader.nextString();
                    break;
                case "type":
                    type = jsonReader.nextString();
                    break;
                case "properties":
                    // The nested object is read to its closing brace before the outer loop
                    // resumes, so the outer hasNext sees the next field of the resource.
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        properties.put(jsonReader.nextName(), jsonReader.nextString());
                    }
                    jsonReader.endObject();
                    break;
            }
        }
        // Consumes the resource's closing brace so the reader sits at the next array element.
        jsonReader.endObject();
        return new ResourceSerializationObject(id, type, properties);
    }
}
