/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the brightness filter. It only holds
 * the value it is given; nothing is drawn.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
