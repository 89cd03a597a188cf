/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the grayscale filter. It has no
 * value to hold; nothing is drawn.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
