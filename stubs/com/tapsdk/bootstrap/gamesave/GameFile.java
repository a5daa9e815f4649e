// Stand-in for a cloud save's stored file: the bytes it was saved with.
package com.tapsdk.bootstrap.gamesave;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

public class GameFile {
    private final byte[] data;

    GameFile(byte[] data) {
        this.data = data;
    }

    public Observable<byte[]> getDataInBackground() {
        return TapGameSave.later(new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return data;
            }
        });
    }
}
