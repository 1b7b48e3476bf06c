/*
 * Creates an object by reflection from a fully qualified class name, using either a constructor
 * that takes one Context or a no-argument constructor. Any failure along the way, such as an
 * unknown class, no matching constructor or a constructor that throws, is caught and turned into a
 * null result, so callers must check for null.
 */
package com.galmeren.jygeneralimp.tools;

import android.content.Context;

import java.lang.reflect.Constructor;

public class JYFactory {

    /**
     * Looks up a declared constructor with exactly one Context parameter and calls it with
     * mContext; the exception is swallowed silently.
     */
    public static Object newPluginContext(String pluginName, Context mContext){
        try {
            Class<?> mClass =  Class.forName(pluginName);
            if(mClass!=null){
                Constructor constructor = mClass.getDeclaredConstructor(Context.class);
                return constructor.newInstance(mContext);
            }
        } catch (Exception e) {

        }
        return null;
    }


    public static Object newPluginNoParam(String pluginName){

        // An empty name returns null without a lookup; a null name makes Class.forName throw,
        // which the catch below also turns into null.
        if("".equals(pluginName)) return null;
        try {
            Class<?> mClass =  Class.forName(pluginName);
            if(mClass!=null){
                Constructor constructor = mClass.getDeclaredConstructor();
                return constructor.newInstance();
            }
        } catch (Exception e) {
            // Unlike newPluginContext, this path prints the failure before returning null.
            e.printStackTrace();
        }
        return null;

    }


}
