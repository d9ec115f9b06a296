package fr.zenleria.flux.go.core.rest.exception;

/**
 * Thrown when the user has not authorized the usage of mobile data.
 */
public final class MobileDataNotAuthorizedException extends Exception {
    /**
     * Extends Exception rather than RestException, so handlers catching RestException never catch
     * this one.
     */
    public MobileDataNotAuthorizedException() {
        super(" usage of mobile data is not authorized by user");
    }
}
