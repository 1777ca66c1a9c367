/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.welrolio.classes;

public class Ideas {
}
