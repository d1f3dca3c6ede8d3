/*
 * Declares an empty final class with no fields or methods.
 */
package net.vellaria.myHeritage.data;

public final class Placeholder {}
