/*
 * Stand-in for the GPUImage renderer's view (OpenGL ES can't run here). It keeps the latest camera
 * frame (NV21), turns it into pixels itself and shows it unfiltered; it holds the filter and the
 * rotation it is given, and saves the kept frame as a JPEG file.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class GPUImageView extends ImageView {
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private GPUImageFilter filter;
    private Rotation rotation = Rotation.NORMAL;
    private volatile Bitmap frame;

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderMode(int renderMode) {
    }

    /**
     * The rotation is only kept and frames show unturned, unlike GPUImageView, which rotates what
     * it draws.
     */
    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Keeps the frame as pixels and shows it; frames may come from a camera thread. */
    public void updatePreviewFrame(byte[] nv21, int width, int height) {
        final Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(nv21, width, height), width, height, Bitmap.Config.ARGB_8888);
        frame = bitmap;
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(bitmap);
            }
        });
    }

    /** Writes the kept frame to folder/fileName as a JPEG; false when there is no frame or the write fails. */
    public void saveCameraImage(String folder, String fileName, onPictureSaveBack callBack) {
        Bitmap bitmap = frame;
        boolean saved = false;
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callBack.onSaveCallBack(saved);
    }

    private static int[] nv21ToArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int y = nv21[row * width + col] & 0xff;
                // NV21: after the Y plane, one V,U pair per 2x2 block of pixels.
                int uv = width * height + (row >> 1) * width + (col & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public interface onPictureSaveBack {
        void onSaveCallBack(boolean isSuccess);
    }
}
