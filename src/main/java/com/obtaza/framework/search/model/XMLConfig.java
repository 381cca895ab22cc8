/*
 * Declares an empty class with no fields or methods.
 */
package com.obtaza.framework.search.model;

public class XMLConfig {

}
