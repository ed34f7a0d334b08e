/*
 * Decodes the payload segment of a JWT into a map of claims and reads the cognito:groups claim
 * from it. getUserGroupsFromIdToken calls getIdTokenMap, which splits the token, Base64-decodes
 * the middle segment and passes the JSON text to jsonToMap. Failures are logged and end in null.
 */
package com.braneza.android.utils;

import android.util.Base64;
import android.util.Log;

import com.amazonaws.mobileconnectors.pinpoint.internal.core.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JWTUtil {
    public static final String JWT_TOKEN_ATTR_EXT_AUTHZ_GROUPS = "cognito:groups";
    public static Map<String,Object> getIdTokenMap(String idTokenJwt) {
        if(!StringUtil.isNullOrEmpty(idTokenJwt)){
            try {

                // split takes a regular expression, so the dot is escaped. For
                // header.payload.signature, index 1 is the payload.
                String[] split = idTokenJwt.split("\\.");
                if(split!=null && split.length>1 && !StringUtil.isNullOrEmpty(split[1])){
                    String idToken = split[1];
                    // JWT segments use the URL-safe Base64 alphabet
                    return jsonToMap(new String(Base64.decode(idToken, Base64.URL_SAFE)));
                }
            } catch (Exception e) {
                Log.e("TAG",e.toString());
            }
        }
        // Reached for a null or empty token, a token with no non-empty second segment, or any
        // decode or parse failure.
        return null;
    }
    public static Map<String,Object> jsonToMap(String str) throws JSONException {
        Map<String,Object> map = new HashMap<String,Object>();
        JSONObject jsonObject = new JSONObject(str);
        Iterator<String> keysItr = jsonObject.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            // getString turns every value into a string, so numbers and booleans become their text
            // and a nested array or object becomes its JSON text. The String cast in
            // getUserGroupsFromIdToken relies on this.
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
    public static String getUserGroupsFromIdToken(String idTokenJwt){
        if(!StringUtil.isNullOrEmpty(idTokenJwt)){
            try {
                Map<String, Object> idTokenMap = getIdTokenMap(idTokenJwt);
                if(idTokenMap!=null){
                    // Returns null when the claim is absent. A groups array arrives as its JSON
                    // text, for example ["admin"].
                    return (String) idTokenMap.get(JWT_TOKEN_ATTR_EXT_AUTHZ_GROUPS);
                }
            } catch (Exception e) {
                Log.e("TAG",e.toString());
                return null;
            }
        }
        return null;
    }
}
