// Stand-in for Firebase Realtime Database's FirebaseDatabase: hands out references read over the REST interface.
package com.google.firebase.database;

import okhttp3.OkHttpClient;

public class FirebaseDatabase {
  private static FirebaseDatabase instance;
  final OkHttpClient client = new OkHttpClient();

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) instance = new FirebaseDatabase();
    return instance;
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(client, path);
  }
}
