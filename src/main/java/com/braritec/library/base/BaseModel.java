package com.braritec.library.base;

/**
 * Base of the models that are parsed from the server's JSON.
 */
public abstract class BaseModel {

    /**
     * @return whether the model holds what it needs to be used
     */
    protected abstract boolean isCorrect();
}
