// Stand-in for Firebase Realtime Database's DatabaseReference: a single-value read is a GET of <server>/<path>.json
// off the main thread, parsed into HashMaps, ArrayLists, Strings, Longs, Doubles and Booleans, delivered on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.cyrelio.maltaapp.service.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DatabaseReference {
  private final OkHttpClient client;
  private final String path;

  DatabaseReference(OkHttpClient client, String path) {
    this.client = client;
    this.path = path;
  }

  public void addListenerForSingleValueEvent(ValueEventListener listener) {
    String url = RetrofitClient.Companion.serverUrl("https://malta-weather.firebaseio.com/" + path + ".json");
    Handler main = new Handler(Looper.getMainLooper());
    client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // A network failure reaches onCancelled here; the real client instead waits for a
        // connection and calls onCancelled only when the server refuses the read, as on a
        // permission denial.
        main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
      }

      @Override
      public void onResponse(Call call, Response response) {
        try {
          if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
          Object value = toValue(new JSONTokener(response.body().string()).nextValue());
          main.post(() -> listener.onDataChange(new DataSnapshot(value)));
        } catch (IOException | JSONException e) {
          main.post(() -> listener.onCancelled(new DatabaseError(e.toString())));
        } finally {
          response.close();
        }
      }
    });
  }

  private static Object toValue(Object json) throws JSONException {
    if (json instanceof JSONObject) {
      JSONObject object = (JSONObject) json;
      HashMap<String, Object> map = new HashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toValue(object.get(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      ArrayList<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
      return list;
    }
    if (json instanceof Integer || json instanceof Long) return ((Number) json).longValue();
    if (json instanceof Number) return ((Number) json).doubleValue();
    return json == JSONObject.NULL ? null : json;
  }
}
