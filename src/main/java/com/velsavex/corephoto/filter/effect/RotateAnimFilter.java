/*
 * Draws an image texture through a flip-and-rotate shader, with an animated two-step zoom.
 * onSizeChanged decodes the file at the surface size, replaces the texture, writes a small JPEG
 * thumbnail wrapped in a BlurBgItem, and makes a new texture for the second slot before
 * reloadEffect. toggleZoom alternates mode between zooming in and returning to baseScale at the
 * fit offsets. Each zoom drives scale and translation through a 300 ms ValueAnimator that requests
 * a redraw on every update.
 */
package com.velsavex.corephoto.filter.effect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.TypedValue;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.background.BasePartHelper;
import com.velsavex.corephoto.gl.filter.base.BaseFilter;
import com.velsavex.corephoto.render.operation.background.blur.BlurBgItem;
import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.BitmapScaler;
import com.velsavex.corephoto.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RotateAnimFilter extends BaseFilter {

    private BlurBgItem thumbnailSource;
    /**
     * Static, so each instance in the process writes the next numbered file in the shared thumb
     * directory.
     */
    private static int thumbnailCount = 0;

    private List<BasePartHelper.OperationRecord> images;
    private Context context;
    /**
     * Zoom toggle state: 0 means the next toggleZoom zooms in, 1 means it zooms back out.
     */
    int mode;
    private String path;

    /**
     * Translation that toggleZoom animates to when zooming back out to baseScale.
     */
    float fitWidth;
    float fitHeight;
    float baseScale;

    private ValueAnimator animator;

    public RotateAnimFilter(Context context, String path, int sampleMode, int itemOffset){
        super(path, 0, sampleMode, itemOffset);
        this.context = context;
        mode = 0;
        this.path = path;
        images = new ArrayList<>();
    }

    private void animateTo(final GLSurfaceView glView, final float startScale, final float targetScale, final float startX, final float startY, final float targetX, final float targetY) {
        // A running animation is cancelled first so two listeners never write scale and
        // translation at the same time.
        if(animator != null && animator.isRunning()){
            animator.cancel();
            animator = null;
        }

        animator = ValueAnimator.ofFloat(0,1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animV = (float) animation.getAnimatedValue();
                // Linear interpolation on a 0 to 1 fraction: from scale 1 to 1.5, a fraction of
                // 0.5 gives 1.25.
                float scale = startScale + (targetScale - startScale) * animV;
                float x = startX + (targetX - startX) * animV;
                float y = startY + (targetY - startY) * animV;
                scaleX = scaleY = scale;
                translateX=x;
                translateY=y;
                glView.requestRender();
            }
        });
        animator.start();

    }

    @Override
    public void onSizeChanged(int surfaceWidth, int surfaceHeight){
        String path = getPath();
        // The surface size is the decode request, and the decoded size becomes both the drawn size
        // and the image size that CropZoomFilter's offset limits read.
        Bitmap bitmap = AppUtils.decodeScaledFile(path, surfaceWidth, surfaceHeight);
        if(bitmap != null){
            setWidth(bitmap.getWidth());
            setHeight(bitmap.getHeight());
            setImageWidth(bitmap.getWidth());
            setImageHeight(bitmap.getHeight());
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = TextureUtils.loadTexture(bitmap);
            if(context != null){
                try{
                    // The thumbnail is scaled from the decoded bitmap to 50 dp, so it must be made
                    // before bitmap.recycle; any exception is reported and swallowed so the
                    // texture load still completes.
                    Bitmap thumb = BitmapScaler.scaleBitmap(bitmap,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics()));
                    if(thumb != null) {
                        File subDir = FileUtils.getSubDirectory(context, "/thumb/");
                        File file = new File(subDir, (thumbnailCount++) + ".jpg");
                        AppUtils.peekInstance().saveBitmapAndScan(thumb, file.getAbsolutePath(), false);
                        thumbnailSource = new BlurBgItem(file.getAbsolutePath(), path);
                        thumb.recycle();
                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    FirebaseCrash.report(ex);
                }
            }
            bitmap.recycle();
        }
        // If decoding failed, slot 0 keeps the previous textureId.
        textureIds[0] = textureId;
        // Slot 1's old texture is deleted and a new, empty texture name made each time the size
        // changes; the effect is applied again into it at the next draw.
        GLES20.glDeleteTextures(1, textureIds, 1);
        int[] texId = new int[1];
        GLES20.glGenTextures(1, texId, 0);
        textureIds[1]= texId[0];
        reloadEffect();
        dirty = false;
    }


    public void toggleZoom(final GLSurfaceView glSurfaceView) {
        // A mode other than 0 or 1 does nothing; zooming in keeps the current translation.
        switch (mode){
            case 0:
                animateTo(glSurfaceView, scaleX, 1.5f * baseScale, translateX, translateY, translateX, translateY);
                mode=1;
                break;
            case 1:
                animateTo(glSurfaceView, scaleX, baseScale, translateX, translateY, fitWidth, fitHeight);
                mode=0;
                break;
        }
    }

    /**
     * Flips by mixing s and t with their mirrors, then rotates about the texture centre: coordX =
     * 0.5 + cos(angle)(xx - 0.5) + sin(angle)(yy - 0.5). With angle pi/2 (radians) this gives
     * coordX = yy and coordY = 1 - xx.
     */
    private static String shader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n"+
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COMMON_FUNCTIONS +ShaderSnippets.ROTATE_FUNCTIONS+
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n"+
            " float coordY= 0.5 + (sin(angle)+-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n"+
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n"+
            ShaderSnippets.EFFECT_PLACEHOLDER+
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";


    @Override
    protected String getFragmentShader() {
        return shader;
    }

    /**
     * Writes the base class's path field; the path field of this class keeps the constructor's
     * value.
     */
    public void setPath(String path){
        super.path = path;
    }


    public BlurBgItem getThumbnail() {
        return thumbnailSource ;
    }

    /**
     * Returns the list itself, so changes by callers affect this filter.
     */
    public List<BasePartHelper.OperationRecord> getImages(){
        return images;
    }

    public boolean hasImage(){
        return getPath() != null;
    }

}
