/*
 * Converts relationships to and from flat JSON objects of seven string fields: the two resource
 * ids, their roles, their types, and the relationship type. Writing stores the roles and the type
 * as their toString text. Reading collects the fields in any order, then maps that text back to
 * enum values through getType and getRole before building a RelationshipSerializationObject.
 */
package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.IRelationship;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IRelationshipTypeAdapter extends TypeAdapter<IRelationship> {

    @Override
    public void write(JsonWriter jsonWriter, IRelationship relationship) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("resourceOneId").value(relationship.getResourceOneId());
        jsonWriter.name("resourceOneRole").value(relationship.getResourceOneRole().toString());
        jsonWriter.name("resourceTwoId").value(relationship.getResourceTwoId());
        jsonWriter.name("resourceTwoRole").value(relationship.getResourceTwoRole().toString());
        jsonWriter.name("resourceOneType").value(relationship.getResourceOneType());
        jsonWriter.name("resourceTwoType").value(relationship.getResourceTwoType());
        jsonWriter.name("type").value(relationship.getType().toString());
        jsonWriter.endObject();
    }

    /**
     * Returns null without consuming anything when the next token is not an object, and the
     * deserializer's loops treat that null as the end of the section.
     */
    @Override
    public IRelationship read(JsonReader jsonReader) throws IOException {
        String resourceOneId, resourceOneRole,resourceTwoId, resourceTwoRole, resourceOneType, resourceTwoType, type;
        // Every field starts as null, so a key absent from the object is still null when the
        // constructor is called.
        resourceOneId = resourceOneRole = resourceTwoId = resourceTwoRole = resourceOneType = resourceTwoType = type = null;
        try {
            jsonReader.beginObject();
        } catch(IllegalStateException e) {
            System.out.println("Caught an illegal state exception " + e.getMessage());
            return null;
        }
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            switch (name) {
                case "resourceOneId":
                    resourceOneId = jsonReader.nextString();
                    break;
                case "resourceOneRole":
                    resourceOneRole = jsonReader.nextString();
                    break;
                case "resourceTwoId":
                    resourceTwoId = jsonReader.nextString();
                    break;
                case "resourceTwoRole":
                    resourceTwoRole = jsonReader.nextString();
                    break;
                case "resourceOneType":
                    resourceOneType = jsonReader.nextString();
                    break;
                case "resourceTwoType":
                    resourceTwoType = jsonReader.nextString();
                    break;
                case "type":
                    type = jsonReader.nextString();
                    break;
            }
        }
        jsonReader.endObject();
        return new RelationshipSerializationObject(getType(type), resourceOneId, getRole(resourceOneRole), resourceTwoId, getRole(resourceTwoRole), resourceOneType, resourceTwoType);
    }

    /**
     * Case-insensitive: "companions" or "COMPANIONS" gives COMPANIONS, and any other text falls
     * through to PARENT_CHILD.
     */
    private IRelationship.Type getType(final String type) {
        return type.toLowerCase().equals("companions") ? IRelationship.Type.COMPANIONS : IRelationship.Type.PARENT_CHILD;
    }

    /**
     * Also case-insensitive: "Parent" gives PARENT and "child" gives CHILD, while every other
     * string, such as "companion", gives COMPANION.
     */
    private IRelationship.Role getRole(final String role) {
        if(role.toLowerCase().equals("parent")) {
            return IRelationship.Role.PARENT;
        } else if(role.toLowerCase().equals("child")) {
            return IRelationship.Role.CHILD;
        } else {
            return IRelationship.Role.COMPANION;
        }
    }
}
