package com.garterel.exuno.result;

import java.util.Map;

/**
 * A collected resource. A relationship names it by its id and type.
 */
public interface IResource {

    String getId();

    String getType();

    /**
     * What was collected about the resource, by property name.
     */
    Map<String, String> getProperties();
}
