/*
 * Declares an empty abstract class without any fields or methods.
 */
package com.engine.platformsystemaos;

public abstract class AbstractMarkerD {
}
