/*
 * A request parameter: a key paired with a value of any type, both public and mutable.
 */
package com.braritec.library.model;

/**
 * One request parameter.
 */
public class Parameter {

    public String key;
    public Object value;

    public Parameter(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
