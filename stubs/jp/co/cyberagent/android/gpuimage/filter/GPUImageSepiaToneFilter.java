/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the sepia tone filter. It only holds
 * the value it is given; nothing is drawn.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSepiaToneFilter extends GPUImageFilter {
    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
