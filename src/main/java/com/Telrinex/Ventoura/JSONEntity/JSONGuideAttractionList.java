/*
 * Wraps a list of guide attractions; Lombok @Data adds accessors.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.util.List;

import lombok.Data;

@Data
public class JSONGuideAttractionList {
	List<JSONGuideAttraction> guideAttractions;
	
}
