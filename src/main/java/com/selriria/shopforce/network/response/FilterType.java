/*
 * Tree node of public fields: a description, child FilterType nodes in subList, and Realm results
 * of CategoryRealm in child.
 */
package com.selriria.shopforce.network.response;

import com.selriria.shopforce.databases.CategoryRealm;

import io.realm.RealmResults;

import java.util.List;

public class FilterType {
    public String desc;
    public List<FilterType> subList;
    public RealmResults<CategoryRealm> child;
}
