// Stand-in for React Native's WritableNativeMap.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * A plain HashMap here, unlike React Native's native-backed map, which is not a java.util.Map.
 */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
  @Override
  public void putString(String key, String value) {
    put(key, value);
  }
}
