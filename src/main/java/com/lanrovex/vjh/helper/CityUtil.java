/*
 * Loads the bundled city.json asset and parses it with Gson into an Area, which holds provinces
 * that each list their cities with a name and a code. readCityJson reads the whole file line by
 * line into one string before parsing. It returns null if opening, reading or parsing throws, so
 * callers must handle a null Area.
 */
package com.lanrovex.vjh.helper;

import android.content.Context;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/***
 *  解析城市json
 */
public class CityUtil {
    /***
     *  region->{
     *     "provinces":[
     *                  {
     *                      "province":"",
     *                      "cities":[
     *                      {
     *                          "city":"阳泉",
     *                          "code":"12313"
     *                      }
     *                      ]
     *                  }
     *
     *     ]
     *  }
     */
    public class Area{
      public List<Province> provinces = new ArrayList<>();
    }
    public class Province{
        public String province = "";
        public List<City> cities = new ArrayList<>();
    }
    public class City{
        public String city = "";
        public String code = "";
    }
    public static Area readCityJson(Context c){
        try {
            InputStreamReader inputReader = new InputStreamReader( c.getResources().getAssets().open("city.json") );
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line="";
            String result="";
            while((line = bufReader.readLine()) != null){
                // readLine drops the line breaks, and the JSON parse does not need them between
                // tokens.
                result += line;
            }
            bufReader.close();
            return new Gson().fromJson(result, CityUtil.Area.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure is logged to the stack trace and reported only as a null result.
            return null;
        }
    }
}
