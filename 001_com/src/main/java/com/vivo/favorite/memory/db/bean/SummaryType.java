/*
 * Integer codes for the period a summary covers: month or year, with 0 for unknown.
 */
package com.vivo.favorite.memory.db.bean;

public @interface SummaryType {
    int UNKNOWN = 0;
    int MONTH = 1;
    int YEAR = 2;
}
