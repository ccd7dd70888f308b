/*
 * Holds a single global mutable flag, melineMainExit, shared through a static field.
 */
package com.beltevik.meline.base;

public class MelineStatic {

    public static boolean melineMainExit = false;
}
