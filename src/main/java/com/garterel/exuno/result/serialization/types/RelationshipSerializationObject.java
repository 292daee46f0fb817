/*
 * Immutable holder for one relationship; the getters return exactly what the constructor got. It
 * defines no equals, so two instances with the same values are not equal, and the tests compare
 * getters instead.
 */
package com.garterel.exuno.result.serialization.types;

import com.garterel.exuno.result.IRelationship;

/**
 * A relationship as IRelationshipTypeAdapter reads it back; a caller may build relationships from it too.
 */
public class RelationshipSerializationObject implements IRelationship {

    private final Type type;
    private final String resourceOneId;
    private final Role resourceOneRole;
    private final String resourceTwoId;
    private final Role resourceTwoRole;
    private final String resourceOneType;
    private final String resourceTwoType;

    /**
     * Argument order is type, first id, first role, second id, second role, then both resource
     * types, e.g. (PARENT_CHILD, "host-1", PARENT, "disk-1", CHILD, "host", "disk"). Nothing is
     * checked here: a null role is stored and only fails later, when the collection is written.
     */
    public RelationshipSerializationObject(Type type, String resourceOneId, Role resourceOneRole, String resourceTwoId, Role resourceTwoRole, String resourceOneType, String resourceTwoType) {
        this.type = type;
        this.resourceOneId = resourceOneId;
        this.resourceOneRole = resourceOneRole;
        this.resourceTwoId = resourceTwoId;
        this.resourceTwoRole = resourceTwoRole;
        this.resourceOneType = resourceOneType;
        this.resourceTwoType = resourceTwoType;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getResourceOneId() {
        return resourceOneId;
    }

    @Override
    public Role getResourceOneRole() {
        return resourceOneRole;
    }

    @Override
    public String getResourceTwoId() {
        return resourceTwoId;
    }

    @Override
    public Role getResourceTwoRole() {
        return resourceTwoRole;
    }

    @Override
    public String getResourceOneType() {
        return resourceOneType;
    }

    @Override
    public String getResourceTwoType() {
        return resourceTwoType;
    }
}
