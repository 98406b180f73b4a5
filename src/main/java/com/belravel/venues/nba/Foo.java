/*
 * Declares an empty public class with no fields or methods.
 */
package com.belravel.venues.nba;

public class Foo {
}
