/*
 * Dumps every key and value of the bundle returned by KLocale.L() into locale.csv in local
 * storage, as semicolon-separated rows under a header.
 */
package com.draverel.krakout.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.draverel.krakout.locale.KLocale;

import java.lang.reflect.Field;
import java.util.Iterator;

public class TranslateExporter {

  public static void export() {
    final FileHandle outFile = Gdx.files.local("locale.csv");

    I18NBundle bundle = KLocale.L();
    ObjectMap<String, String> map;
    // I18NBundle keeps its entries in a private field, so it is read via reflection
    Field f = null;
    try {
      f = I18NBundle.class.getDeclaredField("properties");
      f.setAccessible(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }

    // Writing with append false truncates any earlier export, so the rows appended below start
    // from an empty file.
    outFile.writeString("Key;Value;\r\n", false);

    try {
      map = (ObjectMap<String, String>) f.get(bundle);
      ObjectMap.Keys<String> keys = map.keys();
      if (keys == null) return;
      Iterator<String> iterator = keys.iterator();
      while (iterator.hasNext()) {
        String s = iterator.next();
        String val = map.get(s);
        // Each row ends with a trailing semicolon and CRLF, matching the header, and only the
        // value is quoted.
        outFile.writeString(s + ";\"" + val + "\";\r\n", true);
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
}
