/*
 * Declares an empty class with no constants for form status values.
 */
package com.galnovan.process.runtime.constant;

public class ProcessFormStatusConstant {
}
