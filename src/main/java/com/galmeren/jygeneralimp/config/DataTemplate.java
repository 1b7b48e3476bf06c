/*
 * Holds string key/value settings in two lazily created stores: one flat map, and a map of named
 * groups where each name selects its own key/value map. Every accessor first calls the matching
 * create method, so neither store is null when it is read. getMap and getMaps return the stored
 * map objects themselves, not copies. Null values are dropped on write, and reads turn a missing
 * or empty value into the caller's default.
 */
package com.galmeren.jygeneralimp.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataTemplate {
    protected Map<String, String> map;
    /**
     * Keyed by group name; each inner map is created empty the first time createMapArray sees its
     * name.
     */
    protected Map<String, Map<String, String>> mapArray;
    public DataTemplate() {
        map = null;
        mapArray = null;
    }

    /************************  Map  *************************/
    /**
     * 保存一个键值对数据
     *
     * @param key
     * @param value
     */
    public final void setData(String key, String value){
        // Lazy creation lets a new template accept writes without setup; a null value is skipped,
        // so an existing entry for the key is kept rather than cleared.
        createMap();
        if(value!=null) {
            map.put(key, value);
        }
    }
    /**
     * 获取一个健对应的值
     *
     * @param key
     * @param defaultValue
     * @return
     */

    public final String getData(String key, String defaultValue){
        createMap();
        String value = null;
        try {
            value = map.get(key);
        }catch (Exception e) {
            value = defaultValue;
        }
        // An empty string counts as missing, so setData("k", "") followed by getData("k", "x")
        // gives "x".
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        return value;
    }
    /**
     * 创建map对象
     */
    protected final void createMap(){
        if (this.map == null) {
            this.map = new HashMap<String, String>();
        }
    }

    /**
     * 返回Map对象
     *
     * @return
     */
    public final Map<String,String> getMap(){
        if (this.map==null) {
            this.map = new HashMap<String, String>();
        }

        return this.map;

    }
    /**
     * 保存map数据
     *
     * @param map
     */
    public final void setMap(Map<String,String> map){
        // A null argument is treated as an empty map, so the loop does nothing and the stored map
        // is left as it was.
        if (map==null) {
            map = new HashMap<String, String>();
        }

        // Entries are merged one by one through setData, so existing keys not in the argument
        // stay, and null values in the argument are skipped.
        Set<String> key = map.keySet();
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            String s = (String) it.next();
            this.setData(s,map.get(s));
        }
    }


    /**************************  MapArray  **************************/

    protected final void createMapArray(String dataName){
        if (mapArray==null) {
            mapArray = new HashMap<String , Map<String,String>>();
        }
        // With a null name only the outer map is created; getMaps relies on this to avoid making a
        // group.
        if(dataName==null) {
            return;
        }
        if(mapArray.containsKey(dataName)==false) {
            Map<String, String> temp = new HashMap<String, String>();
            mapArray.put(dataName,temp);
        }
    }
    public final void setData(String dataName, String key, String value){
        // For a non-null dataName, createMapArray guarantees the group exists, so the get below
        // finds a map.
        createMapArray(dataName);
        if(value!=null) {
            Map<String, String> temp = mapArray.get(dataName);
            temp.put(key,value);
            mapArray.put(dataName,temp);
        }

    }
    public final String getData(String dataName, String key, String defaultValue) {
        createMapArray(dataName);
        String value = null;
        try {
            value = mapArray.get(dataName).get(key);
        }catch (Exception e) {
            value = defaultValue;
        }
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Creating the group first means a name never seen before returns a new empty map rather than
     * null, and writes to that map are stored in the group.
     */
    public final Map<String,String> getMap(String dataName){
        createMapArray(dataName);
        Map<String, String> temp = null;
        try {
            temp = mapArray.get(dataName);
        }catch (Exception e) {
            temp = null;
        }
        return temp;
    }

    public final void setMap(Map<String,String> map, String dataName){
        createMapArray(dataName);
        if(map==null||dataName==null){
            return;
        }
        // Stores the caller's map object as the whole group, so later changes made through either
        // reference show in both.
        mapArray.put(dataName,map);
    }

    public final Map<String, Map<String,String>> getMaps(){
        createMapArray(null);
        return mapArray;
    }
}
