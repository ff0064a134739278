/*
 * Two-value orientation enum looked up by its position in declaration order.
 */
package com.Telrinex.Ventoura.Model;

public class Orientations {
    public enum Orientation {
        Ordered,
        Disordered;

        /**
         * Index 0 gives Ordered and 1 gives Disordered; any other value, such as -1 or 2, throws
         * IndexOutOfBoundsException.
         */
        public static Orientation fromIndex(int index) {
            Orientation[] orientations = Orientation.values();

            if (index < 0 || index >= orientations.length) {
                throw new IndexOutOfBoundsException();
            }

            return orientations[index];
        }
    }
}
