/*
 * Fetches a member package and then, on a worker thread, reads the JSON file into member records
 * and writes them to Realm in one transaction. onFileDownLoaded runs the parent's handling first,
 * then queues CompressMemberRunnable, whose onSaveData does the parsing and the write. The sync
 * time is kept in shared preferences under "member_last_time". When parsing or writing fails, that
 * time is set to an empty string. MemberInfoRealm is the shape Gson fills from the file.
 */
package com.selriria.shopforce.task;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.selriria.shopforce.MyApplication;
import com.selriria.shopforce.databases.MemberRealm;
import com.selriria.shopforce.network.response.PackageZip;
import com.selriria.shopforce.tools.WorkerHandler;
import com.selriria.shopforce.tools.log.KLog;
import com.selriria.shopforce.util.SharePreferenceUtil;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public abstract class MemberInfoDownloader extends PackageDownloadCallback {

    public MemberInfoDownloader(PackageZip zip) {
        super(zip);
    }

    /**
     * Final, so subclasses cannot drop the queued parse. The parent runs before the post, and the
     * JSON read and Realm write happen off the calling thread.
     */
    @Override
    public final void onFileDownLoaded(File file) {
        Log.d("member----->", "onSuccessfulResponse :" + file.getAbsolutePath());
        super.onFileDownLoaded(file);
        WorkerHandler.getInstance().postOnWorkThread(new CompressMemberRunnable(file, this));
    }

    /**
     * Also called with an empty string from onSaveData when parsing or writing fails.
     */
    @Override
    protected void onSaveUpdateTime(String lastTime) {
        SharePreferenceUtil.newUtils().putString("member_last_time", lastTime);
    }

    private static class CompressMemberRunnable extends CompressPackageRunnable {

        /**
         * onSaveData casts the stored callback back to MemberInfoDownloader, and this constructor
         * guarantees that type.
         */
        CompressMemberRunnable(File file, MemberInfoDownloader callback) {
            super(file, callback);
        }

        @Override
        protected boolean needClearAfterUnzip() {
            return true;
        }

        @Override
        void onSaveData(File file) {
            long startTime = System.currentTimeMillis();
            Log.d("member----->", "解析json :" + System.currentTimeMillis());
            // Skips every field declared on RealmObject itself, so Gson fills only the fields that
            // MemberRealm declares.
            Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getDeclaringClass().equals(RealmObject.class);
                }

                @Override
                public boolean shouldSkipClass(Class<?> aClass) {
                    return false;
                }
            }).create();

            KLog.d("member----->", "地址   " + file.getAbsolutePath());
            Realm realm = null;
            try {
                FileReader reader = new FileReader(file);
                JsonReader jsonReader = new JsonReader(reader);
                MemberInfoRealm info = gson.fromJson(jsonReader, MemberInfoRealm.class);
                realm = MyApplication.getRealm();
                long  insertStartTime=System.currentTimeMillis();
                KLog.d(Thread.currentThread().getName() + " before insert:"+(System.currentTimeMillis() - startTime));
                // Any exception after this point and before commit is caught below, and the open
                // transaction is cancelled.
                realm.beginTransaction();
                // insertOrUpdate replaces stored members that share a primary key with an incoming
                // one, so a repeated sync overwrites those records.
                realm.insertOrUpdate(info.getMembers());
                KLog.d(Thread.currentThread().getName() + " duration:"+(System.currentTimeMillis() - insertStartTime)+"     "+(System.currentTimeMillis() - startTime));
                realm.commitTransaction();
                // The readers are closed and the file is deleted only on success, so a failed file
                // stays on disk.
                reader.close();
                jsonReader.close();
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
                // Cancel only when a transaction is still open, because the failure may come
                // before beginTransaction or after commit.
                if (realm != null && realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                // As after a download error, the stored time is cleared so the next sync asks for
                // the members again.
                ((MemberInfoDownloader) callback).onSaveUpdateTime("");
            } finally {
                // Closed whether the write succeeded or failed.
                if (realm != null) {
                    realm.close();
                }
            }

        }
    }


    /**
     * Gson maps JSON keys to fields by name, so max_last_time and members must match the keys in
     * the file.
     */
    public class MemberInfoRealm {
        private String max_last_time;
        List<MemberRealm> members;

        public String getMax_last_time() {
            return max_last_time;
        }

        public List<MemberRealm> getMembers() {
            return members;
        }

        public void setMax_last_time(String max_last_time) {
            this.max_last_time = max_last_time;
        }

        public void setMembers(List<MemberRealm> members) {
            this.members = members;
        }

    }
}
