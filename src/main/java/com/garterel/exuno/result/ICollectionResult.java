package com.garterel.exuno.result;

import java.util.List;

/**
 * The resources found by a collection and the relationships between them.
 */
public interface ICollectionResult {

    List<IResource> getResources();

    List<IRelationship> getRelationships();
}
