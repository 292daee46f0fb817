package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.IResource;

import java.util.Map;

/**
 * A resource as IResourceTypeAdapter reads it back; a caller may build resources from it too.
 */
public class ResourceSerializationObject implements IResource {

    private final String id;
    private final String type;
    private final Map<String, String> properties;

    public ResourceSerializationObject(String id, String type, Map<String, String> properties) {
        this.id = id;
        this.type = type;
        this.properties = properties;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }
}
