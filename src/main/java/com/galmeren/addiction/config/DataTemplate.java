/*
 * Stores string values in two lazily created maps: a flat key/value map and a two-level map where
 * an outer key selects an inner key/value map. Setters ignore null values. Getters return the
 * caller's default when a value is absent or empty.
 */
package com.galmeren.addiction.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DataTemplate {

	protected Map<String , String> map = null;
	protected Map<String , Map<String , String> > mapArray = null;
	/**
	 * A null value is dropped, so this can neither remove an entry nor blank it, and any existing
	 * value stays.
	 */
	public final void setData( String key , String value ){
		createMap();
		if( value != null ){
			map.put( key , value );
		}
	}
	public final String getData( String key , String rVal ){
		createMap();
		String r = rVal;
		try {
			r = map.get( key );
		} catch (Exception e) {
		}
		// Absent and empty values both fall back; a stored "" read with rVal "x" returns "x".
		if( TextUtils.isEmpty( r ) ){
			r = rVal;
		}
		return r;
	}
	final protected void createMap() {
		if( map == null ){
			map = new HashMap<String, String>();
		}
	}
	public final Map<String , String> getMap(){
		if( map == null ){
			map = new HashMap<String, String>();
		}
		return map;
	}
	/**
	 * Copies entries one by one through setData instead of replacing the map, so null values are
	 * skipped, existing keys not in the argument remain, and a null argument changes nothing.
	 */
	final public void setMap( Map<String, String> map ){
		Map<String, String> tmap = map;
		if( tmap == null ){
			tmap = new HashMap<String, String>();
		}
		for( String k : tmap.keySet() ){
			setData( k , tmap.get( k ));
		}
	}
	/**
	 * A null key only ensures the outer map exists.
	 */
	final protected void createMapArray( String key ) {
		if( mapArray == null ){
			mapArray = new HashMap<String , Map<String , String> >();
		}
		if( key == null ) return;
		if( !mapArray.containsKey( key ) ){
			mapArray.put( key , new HashMap<String, String>() );
		}
	}
	final public void setData( String key1 , String key2 , String value ){
		createMapArray(key1);
		if( value != null ){
			Map<String, String> map = mapArray.get(key1);
			map.put( key2, value );
			mapArray.put( key1 , map );
		}
	}
	final public String getData( String key1 , String key2 , String rVal ){
		createMapArray(key1);
		String r = rVal;
		try {
			r = mapArray.get(key1).get( key2 );
		} catch (Exception e) {
		}
		if( TextUtils.isEmpty( r ) ){
			r = rVal;
		}
		return r;
	}
	/**
	 * Creates an empty inner map for an unseen key1 as a side effect, so the result is non-null
	 * whenever key1 is non-null.
	 */
	final public Map<String , String> getMap( String key1 ){
		createMapArray(key1);
		Map<String , String> map = null;
		try {
			map = mapArray.get(key1);
		} catch (Exception e) {
		}
		return map;
	}
	/**
	 * Unlike setMap(Map), this stores the given map object itself under key1 and replaces any
	 * inner map already there.
	 */
	final public void setMap( Map<String, String> map , String key1 ){
		createMapArray(key1);
		if( map == null || key1 == null ) return;
		
		mapArray.put( key1 , map );
		
	}
	final public Map<String , Map<String , String> > getMaps(){
		createMapArray(null);
		return this.mapArray;
	}
	
}
