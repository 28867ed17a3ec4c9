/*
 * Static helpers for member data. They ask the server for the member package using the stored
 * last-update time, pass a downloader to the file download routine, look up one member in the
 * local Realm store by member code, mobile or card code, and empty that store.
 * searchMemberAsyncFromLocal runs the lookup on a single worker thread and delivers the result on
 * the Android main thread. deleteMemberDb returns an Observable that does nothing until
 * subscribed, then deletes on the io scheduler. Every path that obtains a Realm instance closes it
 * before returning.
 */
package com.selriria.shopforce.manager;

import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.SyncProcessSubscriber;
import com.selriria.shopforce.databases.MemberRealm;
import com.selriria.shopforce.network.ApiSubscriber2;
import com.selriria.shopforce.network.GetData;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.network.response.Person;
import com.selriria.shopforce.task.FileDownLoadCallback;
import com.selriria.shopforce.task.MemberInfoDownloader;
import com.selriria.shopforce.tools.SingleThreadSchedulers;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import io.realm.Realm;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberManager {

    public static final String LAST_UPDATE_TIME_KEY = "member_last_time";

    public static void loadMemberPackageInfo(ApiSubscriber2<PackageZip> subscriber) {
        // The value stored under LAST_UPDATE_TIME_KEY is passed along with the request, so the
        // server's answer depends on what was last saved under that key.
        GetData.getMemberPackageInfo(MyApplication.getInstance(),
                SharePreferenceUtil.newUtils().getString(LAST_UPDATE_TIME_KEY), subscriber);
    }

    public static void downloadMembers(MemberInfoDownloader downloader) {
        FileDownLoadCallback.downloadFile(downloader);
    }

    public static Person searchMember(String key) {
        Realm realm = MyApplication.getRealm();

        if (realm == null) {
            return null;
        }

        // Matches the key against any of the three columns. findFirst gives null when nothing
        // matches; if several rows match, only the first in Realm's order is returned.
        MemberRealm memberRealm = realm.where(MemberRealm.class)
                .equalTo("member_code", key)
                .or()
                .equalTo("mobile", key)
                .or()
                .equalTo("card_code", key)
                .findFirst();

        if (memberRealm == null) {
            realm.close();
            return null;
        }

        // The result is copied into a plain Person before the Realm is closed, because
        // Realm-managed objects cannot be read once their Realm is closed.
        Person person = new Person();
        person.fromMemberRealm(memberRealm);
        realm.close();
        return person;
    }

    public static void searchMemberAsyncFromLocal(String key, SyncProcessSubscriber<Person> subscriber) {
        // The subscriber receives null when no member matches or no Realm is available, because
        // searchMember returns null in both cases.
        Observable.just(key)
                    .map(new Func1<String, Person>() {
                        @Override
                        public Person call(String s) {
                            return searchMember(s);
                        }
                    })
                    .subscribeOn(SingleThreadSchedulers.singleThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
    }

    /**
     * Nothing is deleted until a subscriber subscribes. The deletion runs on the io scheduler and
     * the result is observed on the main thread.
     */
    public static Observable<PackageZip> deleteMemberDb(PackageZip packageZip){
        return Observable.just(packageZip)
                .map(new Func1<PackageZip, PackageZip>() {
                    @Override
                    public PackageZip call(PackageZip zip) {
                        KLog.i("Start to delete database");

                        Realm realm = MyApplication.getRealm();
                        if (realm == null) {
                            // With no Realm the chain emits null instead of the zip, so
                            // subscribers must handle a null value.
                            return null;
                        }

                        try {
                            realm.beginTransaction();
                            realm.delete(MemberRealm.class);
                            realm.commitTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The exception is only printed and not passed on, and the zip is
                            // still emitted afterwards, exactly as on success.
                            realm.cancelTransaction();
                        } finally {
                            realm.close();
                        }
                        return zip;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
