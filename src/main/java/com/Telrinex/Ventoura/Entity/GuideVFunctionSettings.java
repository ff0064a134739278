/*
 * Holds per-guide settings (a gender, two age bounds and an auto-match flag) as a serializable
 * Lombok bean with generated accessors, plus a constructor that copies another instance field by
 * field.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.Gender;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GuideVFunctionSettings implements Serializable {
    private static final long serialVersionUID = 1L;
    private long guideId;
    private Gender preferedGender;
    private int miniAge;
    private int maxAge;
    private boolean autoMatch;

    /**
     * A null copy, or a copy whose gender is null, throws NullPointerException.
     */
    public GuideVFunctionSettings(GuideVFunctionSettings copy) {
        this.guideId = copy.getGuideId();
        // Gender is looked up again by its numeric value
        this.preferedGender = Gender.values()[copy.getPreferedGender().getNumVal()];
        this.miniAge = copy.getMiniAge();
        this.maxAge = copy.getMaxAge();
        this.autoMatch = copy.isAutoMatch();
    }
}
