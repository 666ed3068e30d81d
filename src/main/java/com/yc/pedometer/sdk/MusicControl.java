/*
 * Tracks the phone's media sessions and keeps the first active session's controller in
 * mMediaController, which stays null until initMediaController runs. initMediaController registers
 * mSessionsChangedListener and reads the current sessions once, so the controller is set without
 * waiting for a change. removeMediaController unregisters that same listener object and clears the
 * controller.
 */
package com.yc.pedometer.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import com.yc.pedometer.log.LogMusic;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;

import java.util.List;

/**
 * Follows the phone's active media sessions (through the notification listener's access) and
 * keeps the current media controller.
 */
public class MusicControl {
    private static MusicControl mInstance;
    private final Context mContext;
    private MediaSessionManager mMediaSessionManager;
    private MediaController mMediaController;

    /**
     * Held in a final field so removeMediaController can unregister the exact object that
     * initMediaController registered.
     */
    private final MediaSessionManager.OnActiveSessionsChangedListener mSessionsChangedListener =
            new MediaSessionManager.OnActiveSessionsChangedListener() {
                @Override
                public void onActiveSessionsChanged(List<MediaController> controllers) {
                    keepFirstController(controllers);
                }
            };

    private MusicControl(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MusicControl getInstance(Context context) {
        // A caller with a different application context gets a new instance, and the old one's
        // registration is not carried over.
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            mInstance = new MusicControl(context);
        }
        return mInstance;
    }

    /** Starts listening to active media sessions; needs notification access. */
    public void initMediaController() {
        mMediaSessionManager = (MediaSessionManager) mContext.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName listener = new ComponentName(mContext, StatusbarMsgNotificationListener.class);
        // Passing the notification listener's component is what grants access; without
        // notification access the manager throws SecurityException.
        mMediaSessionManager.addOnActiveSessionsChangedListener(mSessionsChangedListener, listener);
        // Reads the sessions that are already active, because the listener only fires on later
        // changes.
        keepFirstController(mMediaSessionManager.getActiveSessions(listener));
    }

    /** Stops listening and drops the controller. */
    public void removeMediaController() {
        // Guards against being called before initMediaController has fetched the manager.
        if (mMediaSessionManager != null) {
            mMediaSessionManager.removeOnActiveSessionsChangedListener(mSessionsChangedListener);
        }
        mMediaController = null;
        LogMusic.i("removeMediaController");
    }

    private void keepFirstController(List<MediaController> controllers) {
        // Keeps index 0 of the list, so with sessions from two players only the first one listed
        // is followed; a null or empty list leaves no controller.
        mMediaController = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
        LogMusic.i("media controller=" + (mMediaController == null ? null : mMediaController.getPackageName()));
    }
}
