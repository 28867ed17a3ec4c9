/*
 * Stores one payment method as a Realm record keyed by an int id, with a code, name, type, a
 * sequence number and five boolean flags. Each public accessor forwards to a realmGet$/realmSet$
 * method. On a managed proxy those calls reach the database; on an unmanaged instance they touch
 * the plain fields. The boolean accessors follow the isX pattern, so the fields isRound,
 * isPayIdentify and isOnline are written through setRound, setPayIdentify and setOnline.
 */
package com.selriria.shopforce.databases;

import io.realm.PaymentRealmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class PaymentRealm extends RealmObject implements PaymentRealmRealmProxyInterface {
    private String code;
    /**
     * Realm treats id as the primary key, so it must be unique among stored PaymentRealm rows;
     * creating a second object with an id already stored is rejected by Realm.
     */
    @PrimaryKey
    private int id;
    private String name;
    private int sequence;
    private String type;
    /**
     * All five flags default to false on a new unmanaged instance until a setter runs.
     */
    private boolean change_ok;
    private boolean recharge_ok;
    private boolean isRound;
    private boolean isPayIdentify;
    private boolean isOnline;

    /**
     * The branch runs only for a managed proxy subclass, which needs its object context injected;
     * new PaymentRealm() skips it and stays a plain in-memory object.
     */
    public PaymentRealm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getCode() {
        return realmGet$code();
    }

    public void setCode(String code) {
        realmSet$code(code);
    }

    /**
     * On a managed object, changing id through setId is refused by Realm because it is the primary
     * key; an id is only set freely before the object is stored.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public int getSequence() {
        return realmGet$sequence();
    }

    public void setSequence(int sequence) {
        realmSet$sequence(sequence);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public boolean isChange_ok() {
        return realmGet$change_ok();
    }

    public void setChange_ok(boolean change_ok) {
        realmSet$change_ok(change_ok);
    }

    public boolean isRecharge_ok() {
        return realmGet$recharge_ok();
    }

    public void setRecharge_ok(boolean recharge_ok) {
        realmSet$recharge_ok(recharge_ok);
    }

    /**
     * The getter shares the field's name isRound but reads it through realmGet$isRound, so on a
     * managed object the stored value is returned, not the Java field.
     */
    public boolean isRound() {
        return realmGet$isRound();
    }

    /**
     * Like every setter here, on a managed object this must run inside a Realm write transaction,
     * or Realm throws.
     */
    public void setRound(boolean round) {
        realmSet$isRound(round);
    }

    public boolean isPayIdentify() {
        return realmGet$isPayIdentify();
    }

    public void setPayIdentify(boolean payIdentify) {
        realmSet$isPayIdentify(payIdentify);
    }

    public boolean isOnline() {
        return realmGet$isOnline();
    }

    public void setOnline(boolean online) {
        realmSet$isOnline(online);
    }

    /**
     * The realmGet$ and realmSet$ bodies that follow are ordered by field name, not by declaration
     * order; a managed proxy overrides each of them.
     */
    @Override
    public boolean realmGet$change_ok() {
        return change_ok;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isOnline() {
        return isOnline;
    }

    @Override
    public boolean realmGet$isPayIdentify() {
        return isPayIdentify;
    }

    @Override
    public boolean realmGet$isRound() {
        return isRound;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public boolean realmGet$recharge_ok() {
        return recharge_ok;
    }

    @Override
    public int realmGet$sequence() {
        return sequence;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$change_ok(boolean change_ok) {
        this.change_ok = change_ok;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    /**
     * Assigns without any check, so an unmanaged instance accepts any int id, including 0 or a
     * duplicate, until Realm checks it on insert.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    @Override
    public void realmSet$isPayIdentify(boolean isPayIdentify) {
        this.isPayIdentify = isPayIdentify;
    }

    @Override
    public void realmSet$isRound(boolean isRound) {
        this.isRound = isRound;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$recharge_ok(boolean recharge_ok) {
        this.recharge_ok = recharge_ok;
    }

    @Override
    public void realmSet$sequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
