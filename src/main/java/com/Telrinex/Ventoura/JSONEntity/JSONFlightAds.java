/*
 * Wraps a list of flight ads; Lombok @Data adds accessors.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONFlightAds {
	List<JSONFlightAd> jsonFlightAds;
}
