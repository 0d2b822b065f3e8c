package com.britevex.birthday.domain.helpers;

import android.os.Bundle;

/**
 * Helper class for saving and restoring instance state data
 */
public class InstanceStateData {



    /*
    Saving data to the instance state
     */

    public static void put(Bundle outState, String key, boolean value){
        // The put methods expect outState to be non-null, unlike the get methods.
        outState.putBoolean(key,value);
    }

    public static void put(Bundle outState, String key, int value){
        outState.putInt(key,value);
    }

    public static void put(Bundle outState, String key, String value){
        outState.putString(key,value);
    }

    /*
    Accessing instance state data
     */

    /**
     * Reads an int from the instance state
     * @param savedInstanceState the instance state
     * @param key the key for the int
     * @param defaultValue the default value
     */
    public static int get(Bundle savedInstanceState,String key, int defaultValue){
        // A null bundle, such as on the first start, returns the default.
        if (savedInstanceState!=null){
            return savedInstanceState.getInt(key,defaultValue);
        }else{
            return defaultValue;
        }
    }

    /**
     * Reads a String from the instance state
     * @param savedInstanceState the instance state
     * @param key the key for the String
     * @param defaultValue the default value
     */
    public static String get(Bundle savedInstanceState,String key, String defaultValue){
        if (savedInstanceState!=null){
            // A stored null String is also replaced by the default.
            String result = savedInstanceState.getString(key);
            if (result!=null){
                return result;
            }else{
                return defaultValue;
            }
        }else{
            return defaultValue;
        }
    }

    /**
     * Reads a boolean from the instance state
     * @param savedInstanceState the instance state
     * @param key the key for the boolean
     * @param defaultValue the default value
     */
    public static boolean get(Bundle savedInstanceState,String key, boolean defaultValue){
        if (savedInstanceState!=null){
            return savedInstanceState.getBoolean(key,defaultValue);
        }else{
            return defaultValue;
        }
    }

}
