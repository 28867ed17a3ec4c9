/*
 * Stores a channel in Realm as a code and name pair; channel_code is the primary key, so it must
 * be set and unique before the object is saved.
 */
package com.selriria.shopforce.databases;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChannelRealm extends RealmObject {

    @PrimaryKey
    private String channel_code;

    private String channel_name;

    public String getChannel_code() {
        return channel_code;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }
}
