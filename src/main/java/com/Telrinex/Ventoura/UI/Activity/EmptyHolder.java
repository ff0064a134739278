/*
 * Declares an empty final class with no fields or methods.
 */
package com.Telrinex.Ventoura.UI.Activity;

public final class EmptyHolder {

}
