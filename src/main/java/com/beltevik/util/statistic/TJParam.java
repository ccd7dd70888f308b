/*
 * Empty public class with no fields or methods.
 */
package com.beltevik.util.statistic;

public class TJParam {
}
