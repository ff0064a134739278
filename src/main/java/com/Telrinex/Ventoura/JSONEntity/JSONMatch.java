/*
 * Describes a user that someone has matched with, either copied from a JSONVentoura along with the
 * current UTC time or built empty.
 */
package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.Util.DateUtil;

import lombok.Data;

@Data
public class JSONMatch {

    /**
     * These defaults survive only with the no-arg constructor; the JSONVentoura constructor
     * replaces each of them.
     */
    private long userId = 0;
    private int city = 0;
    private int country = 0;
    private String userFirstname = "";
    private UserRole userRole = UserRole.TRAVELLER;
    private String timeMatched = "";
    private Gender gender = Gender.MALE;
    private int age = 0;
    /**
     * Neither constructor sets stickTop, so it stays 0 unless its setter is called.
     */
    private int stickTop;

    // copies the user's fields and stamps the current UTC time as the match time
    public JSONMatch(JSONVentoura ventoura) {
        this.userId = ventoura.getId();
        this.city = ventoura.getCity();
        this.country = ventoura.getCountry();
        this.userFirstname = ventoura.getFirstname();
        this.userRole = ventoura.getUserRole();
        this.timeMatched = DateUtil.getUTCTimeString();
        this.gender = ventoura.getGender();
        this.age = ventoura.getAge();
    }

    public JSONMatch() {

    }

    public boolean canEqual(Object o) {
        return o instanceof JSONMatch;
    }
}
