// Stand-in for the cloud save service: no server is reached; the current user's saves are kept in
// memory for the process. Each observable emits on the main looper, after the call that made it, as
// the service answers later.
package com.tapsdk.bootstrap.gamesave;

import android.os.Handler;
import android.os.Looper;

import com.tapsdk.lc.types.LCNull;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class TapGameSave {

    private static final Map<String, TapGameSave> store = new LinkedHashMap<>();
    private static final Executor mainLooper = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    private String objectId;
    private Date createdAt;
    private String gameFilePath;
    private GameFile gameFile;
    private String name;
    private String summary;
    private Date modifiedAt;
    private double playedTime;
    private int progressValue;
    private String cover;

    static <T> Observable<T> later(Callable<T> work) {
        // The callable both runs and emits on the main looper here, whereas the real service makes
        // its network requests off the main thread, since Android does not allow network access
        // there.
        return Observable.fromCallable(work).subscribeOn(Schedulers.from(mainLooper));
    }

    public static Observable<List<TapGameSave>> getCurrentUserGameSaves() {
        return later(new Callable<List<TapGameSave>>() {
            @Override
            public List<TapGameSave> call() {
                return new ArrayList<>(store.values());
            }
        });
    }

    public Observable<TapGameSave> saveInBackground() {
        return later(new Callable<TapGameSave>() {
            @Override
            public TapGameSave call() throws Exception {
                File file = new File(gameFilePath);
                if (!file.isFile()) {
                    throw new FileNotFoundException("no game file at " + gameFilePath);
                }
                gameFile = new GameFile(Files.readAllBytes(file.toPath()));
                if (objectId == null) {
                    // The stub makes the id locally from a random UUID with its dashes removed,
                    // giving 32 hex characters. The cloud service instead assigns a 24-character
                    // id on its server at the first save.
                    objectId = UUID.randomUUID().toString().replace("-", "");
                    createdAt = new Date();
                }
                store.put(objectId, TapGameSave.this);
                return TapGameSave.this;
            }
        });
    }

    public Observable<LCNull> deleteInBackground() {
        return later(new Callable<LCNull>() {
            @Override
            public LCNull call() {
                if (store.remove(objectId) == null) {
                    throw new IllegalStateException("no save with objectId " + objectId);
                }
                return new LCNull();
            }
        });
    }

    public String toJSONString() {
        try {
            return new JSONObject()
                    .put("objectId", objectId)
                    .put("name", name)
                    .put("summary", summary)
                    .put("playedTime", playedTime)
                    .put("progressValue", progressValue)
                    .put("cover", cover)
                    .put("createdAt", createdAt.getTime())
                    .put("modifiedAt", modifiedAt == null ? null : modifiedAt.getTime())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public GameFile getGameFile() {
        return gameFile;
    }

    public void setGameFile(String path) {
        gameFilePath = path;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public double getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(double playedTime) {
        this.playedTime = playedTime;
    }

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
