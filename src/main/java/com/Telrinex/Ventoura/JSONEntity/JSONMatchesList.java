/*
 * Wraps a list of matches in one object; the list stays null until it is set.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONMatchesList {
    List<JSONMatch> matches;

    public boolean canEqual(Object o) {
        return o instanceof JSONMatchesList;
    }
}
