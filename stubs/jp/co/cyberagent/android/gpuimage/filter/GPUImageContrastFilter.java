/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the contrast filter. It only holds
 * the value it is given; nothing is drawn.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
