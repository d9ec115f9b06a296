/*
 * Abstract root type that makes every subclass Serializable; it declares no members.
 */
package fr.zenleria.flux.go.logic;

import java.io.Serializable;

abstract public class BaseEntity implements Serializable {
}
