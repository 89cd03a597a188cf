/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the base filter type. It holds
 * nothing and draws nothing.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
