/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the preview rotations.
 */
package jp.co.cyberagent.android.gpuimage.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
