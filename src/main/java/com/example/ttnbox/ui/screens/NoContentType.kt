/*
 * Gives every item a null content type, whatever argument is passed.
 */
package com.example.ttnbox.ui.screens

/**
 * No-content content type.
 */
public object NoContentType : Function1<Any?, Nothing?> {
    public override operator fun invoke(index: Any?): Nothing? = null
}
