package com.garterel.exuno.result;

/**
 * Links two resources, each named by its id and type and given a role.
 */
public interface IRelationship {

    enum Type { PARENT_CHILD, COMPANIONS }

    enum Role { PARENT, CHILD, COMPANION }

    Type getType();

    String getResourceOneId();

    Role getResourceOneRole();

    String getResourceTwoId();

    Role getResourceTwoRole();

    String getResourceOneType();

    String getResourceTwoType();
}
