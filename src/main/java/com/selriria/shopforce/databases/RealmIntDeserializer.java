package com.selriria.shopforce.databases;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import io.realm.RealmList;

import java.lang.reflect.Type;

/**
 * Reads a JSON array of ints, such as a product's pub_category or variants, into a RealmList of
 * RealmInt.
 */
public class RealmIntDeserializer implements JsonDeserializer<RealmList<RealmInt>> {
    @Override
    public RealmList<RealmInt> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RealmList<RealmInt> list = new RealmList<>();
        for (JsonElement element : json.getAsJsonArray()) {
            list.add(new RealmInt(element.getAsInt()));
        }
        return list;
    }
}
