/*
 * Stand-in for the GPUImage renderer (OpenGL ES can't run here): the pixelation filter. It only holds
 * the value it is given; nothing is drawn.
 */
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
