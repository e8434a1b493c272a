// Stand-in for React Native's map builder.
package com.facebook.react.common;

import java.util.HashMap;
import java.util.Map;

public class e_2 {
    public static <K, V> b<K, V> a() {
        return new b<>();
    }

    public static <K, V> Map<K, V> a(K key, V value) {
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static class b<K, V> {
        private final Map<K, V> map = new HashMap<>();

        public b<K, V> a(K key, V value) {
            map.put(key, value);
            return this;
        }

        public Map<K, V> a() {
            return map;
        }
    }
}
