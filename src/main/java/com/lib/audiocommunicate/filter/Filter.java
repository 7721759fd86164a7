/*
 * One sample in, one filtered sample out; implementations keep window state between calls.
 */
package com.lib.audiocommunicate.filter;

public interface Filter {
    double doFilter(double signal);
}
