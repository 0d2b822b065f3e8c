/*
 * Empty class; LinkDataTable uses its Class as the source when logging.
 */
package com.britevex.contacts2.database;

public class DataTableTag {
}
