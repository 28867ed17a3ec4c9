// Stand-in for Play-services App Indexing (closed library, not served on Maven Central): a plain
// stand-in that keeps the actions started on a connected client and not yet ended.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {
        private final List<Action> started = new ArrayList<>();

        public synchronized List<Action> getStarted() {
            return new ArrayList<>(started);
        }

        public synchronized void start(GoogleApiClient client, Action action) {
            if (client.isConnected()) {
                started.add(action);
            }
        }

        public synchronized void end(GoogleApiClient client, Action action) {
            for (int i = 0; i < started.size(); i++) {
                if (started.get(i).type.equals(action.type) && started.get(i).object.name.equals(action.object.name)) {
                    started.remove(i);
                    return;
                }
            }
        }
    }
}
