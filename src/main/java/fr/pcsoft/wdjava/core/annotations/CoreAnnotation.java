/*
 * Annotation whose single required value is an ErrorContext.
 */
package fr.pcsoft.wdjava.core.annotations;

public @interface CoreAnnotation{
    ErrorContext value();
}
