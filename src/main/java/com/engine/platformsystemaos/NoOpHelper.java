/*
 * Holds one static method whose body does nothing when called.
 */
package com.engine.platformsystemaos;

public abstract class NoOpHelper {

    public static void doNothing() { }
}
