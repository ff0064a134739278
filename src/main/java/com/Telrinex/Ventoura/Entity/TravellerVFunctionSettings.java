/*
 * Serializable traveller filter preferences for gender, role, age and price bounds and excluded
 * cities, with Lombok accessors and a field-by-field copy constructor.
 */
package com.Telrinex.Ventoura.Entity;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;

import java.io.Serializable;

import lombok.Data;

@Data
public class TravellerVFunctionSettings implements Serializable {
    private static final long serialVersionUID=1L;
    private long travellerId;
    private Gender preferedGender;
    private UserRole preferedUserRole;
    private int miniAge;
    private int maxAge;
    private float miniPrice;
    private float maxPrice;
    private boolean isCityFilterTurnedOn;
    private String excludedCityIds;

    /**
     * Declared explicitly because adding the copy constructor removes Java's implicit no-argument
     * one.
     */
    public TravellerVFunctionSettings(){

    }

    public TravellerVFunctionSettings(TravellerVFunctionSettings travellerVFunctionSettings){
        this.setTravellerId(travellerVFunctionSettings.getTravellerId());
        // Looks up each enum by using getNumVal as an index into values(), so the source's gender
        // and role must be non-null with numbers inside the enum's range, or this throws.
        this.setPreferedGender(Gender.values()[travellerVFunctionSettings.getPreferedGender().getNumVal()]);
        this.setPreferedUserRole(UserRole.values()[travellerVFunctionSettings.getPreferedUserRole().getNumVal()]);
        this.setMiniAge(travellerVFunctionSettings.getMiniAge());
        this.setMaxAge(travellerVFunctionSettings.getMaxAge());
        this.setMiniPrice(travellerVFunctionSettings.getMiniPrice());
        this.setMaxPrice(travellerVFunctionSettings.getMaxPrice());
        this.setCityFilterTurnedOn(travellerVFunctionSettings.isCityFilterTurnedOn());
        this.setExcludedCityIds(travellerVFunctionSettings.getExcludedCityIds());
    }
}
