/*
 * RestException subtype with only the default constructor, so its message is null.
 */
package fr.zenleria.flux.go.core.rest.exception;

public final class NoContentException extends RestException {
}
