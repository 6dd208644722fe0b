/*
 * Raw, untyped HashMap subclass that adds no members.
 */
package com.project.luqiusocore;

import java.util.HashMap;

public final class EventMap extends HashMap {
}
