/*
 * Declares an empty class with no fields or methods.
 */
package com.galnovan.process.definition.designer.dao;

public class ProcessDesignerDAO {
}
