package com.braneza.android.RealmDB;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import io.realm.RealmObject;

/**
 * One text value in a stored list, since a Realm list holds objects rather than plain strings.
 * In JSON it is the plain string, as the server sends event languages, co-hosts and tags.
 */
@JsonAdapter(RealmString.Adapter.class)
public class RealmString extends RealmObject {

    private String value;

    public RealmString() {
    }

    public RealmString(String value) {
        this.value = value;
    }

    static class Adapter extends TypeAdapter<RealmString> {
        @Override
        public void write(JsonWriter out, RealmString string) throws IOException {
            out.value(string == null ? null : string.value);
        }

        @Override
        public RealmString read(JsonReader in) throws IOException {
            return new RealmString(in.nextString());
        }
    }
}
