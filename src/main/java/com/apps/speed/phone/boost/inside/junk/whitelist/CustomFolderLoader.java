/*
 * Reads the custom folder list, kept as a JSON array string under jsonCustomfolders in shared
 * preferences, and returns one JunkSettings per element. An Activity context reads the
 * PbApplication's preferences, while a Service opens the named preferences file directly. Missing
 * fields take the optString and optBoolean defaults, an empty string and false.
 */
package com.apps.speed.phone.boost.inside.junk.whitelist;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.apps.speed.phone.boost.inside.junk.bean.JunkSettings;
import com.apps.speed.phone.boost.main.PbApplication;

import java.util.ArrayList;

import org.json.JSONArray;

public final class CustomFolderLoader {
   public CustomFolderLoader() {
   }

   public static ArrayList loadCustomFolders(Context context) {
      ArrayList folders = new ArrayList();
      SharedPreferences preferences = null;
      if(context instanceof Activity) {
         preferences = ((PbApplication)((Activity)context).getApplication()).getPreferences();
      } else if(context instanceof Service) {
         preferences = context.getSharedPreferences("com.cougarmobi.preferences", Context.MODE_PRIVATE);
      }

      // The default "[]" and a stored empty array both return an empty list without parsing.
      String json = preferences.getString("jsonCustomfolders", "[]");
      if(!json.equals("[]")) {
         // Any exception, such as malformed JSON or a typeslist that is not an array, is printed
         // and ends parsing; the folders parsed before it are still returned.
         try {
            JSONArray array = new JSONArray(json);

            for(int index = 0; index < array.length(); ++index) {
               JunkSettings settings = new JunkSettings();
               settings.desc = array.getJSONObject(index).optString("desc");
               settings.path = array.getJSONObject(index).optString("path");
               settings.isDir = array.getJSONObject(index).optBoolean("isDir");
               settings.isAllFiletypes = array.getJSONObject(index).optBoolean("isAllFiletypes");
               settings.isCustomtypes = array.getJSONObject(index).optBoolean("isCustomtypes");
               settings.isFilesonly = array.getJSONObject(index).optBoolean("isFilesonly");
               settings.isFilesAndSubs = array.getJSONObject(index).optBoolean("isFilesAndSubs");
               settings.isFilesAndSubsAll = array.getJSONObject(index).optBoolean("isFilesAndSubsAll");
               // Example: {"path":"/sdcard/x","typeslist":["log",""]} gives path /sdcard/x, desc
               // "" and typesList [log], since empty type strings are dropped; without typeslist,
               // typesList is not assigned.
               if(array.getJSONObject(index).opt("typeslist") != null) {
                  JSONArray typesArray = (JSONArray)array.getJSONObject(index).get("typeslist");
                  ArrayList types = new ArrayList();

                  for(int typeIndex = 0; typeIndex < typesArray.length(); ++typeIndex) {
                     String type = typesArray.optString(typeIndex);
                     if(!TextUtils.isEmpty(type)) {
                        types.add(type);
                     }
                  }

                  settings.typesList = types;
               }
               folders.add(settings);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return folders;
   }
}
