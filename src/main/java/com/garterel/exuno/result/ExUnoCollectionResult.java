/*
 * Mutable collection result that keeps resources and relationships in insertion order; the getters
 * return the live lists, so changes made through them change this result.
 */
package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.List;

public class ExUnoCollectionResult implements ICollectionResult {

    private final List<IResource> resources = new ArrayList<>();
    private final List<IRelationship> relationships = new ArrayList<>();

    public void addResource(IResource resource) {
        resources.add(resource);
    }

    public void addRelationship(IRelationship relationship) {
        relationships.add(relationship);
    }

    @Override
    public List<IResource> getResources() {
        return resources;
    }

    @Override
    public List<IRelationship> getRelationships() {
        return relationships;
    }
}
