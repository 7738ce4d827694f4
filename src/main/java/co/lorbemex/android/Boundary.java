/*
 * Marks which end of a range is meant: its start or its end.
 */
package co.lorbemex.android;

public enum Boundary {

    START,

    END,

}
