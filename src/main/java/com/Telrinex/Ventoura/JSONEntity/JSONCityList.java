package com.Telrinex.Ventoura.JSONEntity;

import com.Telrinex.Ventoura.Entity.City;

import java.util.List;

import lombok.Data;

/*
 * JSON Entity class for the cities
 * 
 */
@Data
public class JSONCityList {
	/**
	 * Holds City entities directly; null until a setter assigns it.
	 */
	private List<City> cities;
}
