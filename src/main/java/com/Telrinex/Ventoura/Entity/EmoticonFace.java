/*
 * Pairs a drawable resource id with its text description; Lombok generates the accessors, equals
 * and hashCode.
 */
package com.Telrinex.Ventoura.Entity;

import lombok.Data;

@Data
public class EmoticonFace {
    private int faceImageResId;
    private String faceImageDescription;
}
