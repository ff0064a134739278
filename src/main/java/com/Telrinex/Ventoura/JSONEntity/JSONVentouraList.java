/*
 * Holds a list of user cards under a single field.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONVentouraList {
    private List<JSONVentoura> ventouraList;
}
