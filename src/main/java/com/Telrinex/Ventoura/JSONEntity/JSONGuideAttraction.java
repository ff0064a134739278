/*
 * An attraction's id and name, Serializable; serialVersionUID pins the serialized class version.
 */
package com.Telrinex.Ventoura.JSONEntity;

import java.io.Serializable;

import lombok.Data;

@Data
public class JSONGuideAttraction implements Serializable {
	private static final long serialVersionUID = 1L;
		
	private long id;
	private String attractionName;
}
