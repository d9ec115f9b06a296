package fr.zenleria.flux.go.core.rest.exception;

/**
 * Custom exceptions for rest calls.
 */
public class RestException extends Exception {
}
