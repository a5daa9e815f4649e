/*
 * Declares a public class with no fields or methods.
 */
package org.cocos2dx.javascript.common;

public class TaptapAntiAddiction {}
