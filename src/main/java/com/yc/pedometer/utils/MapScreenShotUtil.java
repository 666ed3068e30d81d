package com.yc.pedometer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.yc.pedometer.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the exercise detail as one image: the map's snapshot fills the screenshot area and the
 * detail view is drawn over it at its place on screen.
 */
public class MapScreenShotUtil {
    private static final String SCREENSHOT_FILE = "sport_map_screenshot.png";

    /**
     * The map draws outside the view tree, so its picture comes from snapshot(); the PNG is
     * written into the app's pictures folder when the snapshot arrives. A map that is not ready
     * yet (null) gives no picture.
     */
    public void screenshot(final Context context, GoogleMap map, final View screenView, final View detailView) {
        if (map == null) {
            LogUtils.i("screenshot: the map is not ready");
            return;
        }
        map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                int width = screenView.getWidth();
                int height = screenView.getHeight();
                Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.drawColor(Color.WHITE);
                if (snapshot != null) {
                    canvas.drawBitmap(snapshot, null, new Rect(0, 0, width, height), null);
                }
                int[] screenPos = new int[2];
                int[] detailPos = new int[2];
                screenView.getLocationInWindow(screenPos);
                detailView.getLocationInWindow(detailPos);
                canvas.translate(detailPos[0] - screenPos[0], detailPos[1] - screenPos[1]);
                detailView.draw(canvas);
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SCREENSHOT_FILE);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    result.compress(Bitmap.CompressFormat.PNG, 100, out);
                    LogUtils.i("screenshot saved: " + file);
                } catch (IOException e) {
                    LogUtils.i("screenshot not saved: " + e);
                }
            }
        });
    }
}
