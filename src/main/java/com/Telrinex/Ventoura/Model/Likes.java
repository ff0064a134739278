/*
 * Maps card reactions to fixed integer codes that can be stored and read back.
 */
package com.Telrinex.Ventoura.Model;

public class Likes {
    public enum Like {
        None(0),
        Liked(1),
        Disliked(2);

        final public int value;

        Like(int value) {
            this.value = value;
        }

        /**
         * Linear search over the three constants: 1 gives Liked, but an unknown code such as 3
         * returns null rather than throwing.
         */
        public static Like fromValue(int v) {
            for (Like e : Like.values()) {
                if (e.value == v) {
                    return e;
                }
            }

            return null;
        }
    }
}
