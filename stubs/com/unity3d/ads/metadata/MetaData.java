// Stand-in for the Unity Ads SDK (not served by any registry): metadata values, kept in the app's preferences on commit.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final Context m_context;
    private final Map<String, Object> m_values = new LinkedHashMap<>();

    public MetaData(Context context) { m_context = context; }

    public MetaData set(String key, Object value) { m_values.put(key, value); return this; }

    public void commit() {
        SharedPreferences.Editor editor = m_context.getSharedPreferences("unityads-metadata", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : m_values.entrySet()) {
            if (e.getValue() instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) e.getValue());
            else editor.putString(e.getKey(), String.valueOf(e.getValue()));
        }
        editor.apply();
    }
}
