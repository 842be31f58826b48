/*
 * Compiles a GLES2 program whose fragment shader has the current operations' GLSL spliced in, then
 * draws one textured quad placed from the layer's translation and scale. setSources, invalidate
 * and the setters only record flags and queues: programStale, opTexturesPending, dirty and
 * staleTextures. render() acts on them in a fixed order on the GL thread. It builds the program if
 * needed, deletes stale textures and loads operation textures, and loads the own image once the
 * view size is known. Then it binds textures and uniforms and draws. release() deletes GL objects;
 * resetState() only forgets them after a lost context.
 */
package com.velsavex.corephoto.gl.filter.base;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.SparseIntArray;

import com.velsavex.corephoto.gl.util.ShaderSnippets;
import com.velsavex.corephoto.gl.util.TextureUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.util.AppUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One GLES2 program drawing a quad: the fragment shader of getFragmentShader() gets the
 * operations' GLSL, the image texture, the operations' textures and the common uniforms.
 * Setters only store state; GL work happens in init()/draw() on the GL thread.
 */
public class BaseFilter2 extends Overlay {
    private static final String TAG = "BaseFilter2";

    /**
     * Pass-through vertex shader with clip-space position and one coordinate set; used when
     * useExtraTextureCoords is false.
     */
    protected static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n gl_Position = position;\n textureCoordinate = inputTextureCoordinate.xy;\n}\n";
    /**
     * Adds a second coordinate set. render() feeds both sets from the same texCoordBuffer, so
     * textureCoordinate2 equals textureCoordinate.
     */
    protected static final String VERTEX_SHADER_EXTRA =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main() {\n gl_Position = position;\n textureCoordinate = inputTextureCoordinate.xy;\n" +
            " textureCoordinate2 = inputTextureCoordinate2.xy;\n}\n";

    /** Default 2D image shader: flips, rotation, sampling window, operations. */
    protected static final String DEFAULT_FRAGMENT_SHADER =
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n uniform float flipV;\n uniform float angle;\n" +
            " float channelR;\n" +
            ShaderSnippets.COMMON_DECLARATIONS + ShaderSnippets.COORD_PLACEHOLDER + ShaderSnippets.COMMON_FUNCTIONS +
            "vec3 blurPixel(){ return texel; }\n" +
            "void main() {\n" +
            " float flipS=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float flipT=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float xx= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*flipS + sin(angle)*flipT;\n" +
            " float yy= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*flipT - sin(angle)*flipS;\n" +
            " float coordX=getCoordX(xx);\n float coordY=getCoordY(yy);\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderSnippets.EFFECT_PLACEHOLDER +
            " gl_FragColor = vec4(texel, alpha);\n}\n";

    /**
     * GL program name. programId always holds the same value, because buildProgram, release and
     * resetState set both together.
     */
    protected int program;
    protected int programId;
    /**
     * Operation textures keyed by texture unit; each value is a GL texture name bound at that unit
     * and exposed as uniform inputImageTexture<unit>.
     */
    protected SparseIntArray textures = new SparseIntArray();
    /**
     * GL name of the own image texture loaded from path; 0 while it is not loaded.
     */
    protected int textureId;
    /**
     * Slot 0 mirrors textureId. Slot 1 holds a derived texture, such as the effect output in
     * BaseFilter, and onRelease deletes it as well.
     */
    protected int[] textureIds = new int[2];
    /**
     * The texture sampled as inputImageTexture: the own image by default, or an outside texture
     * given through setTexture.
     */
    protected int inputTextureId;
    /**
     * Unit of inputImageTexture. A negative unit means no own image and no input binding.
     */
    protected int inputTextureUnit;
    protected boolean useVertexCoords = true, useTextureCoords = true, useExtraTextureCoords = true;
    protected boolean blendEnabled = true, depthEnabled, cullEnabled;
    /**
     * Binds the input as an external OES texture, used for the camera, instead of a 2D texture.
     */
    protected boolean cameraInput;
    /**
     * The own image must be (re)loaded at the view size on the next render; it only becomes true
     * while hasImage() holds.
     */
    protected boolean dirty;
    /**
     * Sampling window in texture space, passed as the uniforms sX, sY, fW and fH; the defaults 0,
     * 0, 1, 1 sample the whole image.
     */
    protected float sampleX, sampleY, sampleWidth = 1f, sampleHeight = 1f;
    /**
     * Copies of sampleWidth and sampleHeight that every setter in this class keeps in step.
     */
    protected float sampleW = 1f, sampleH = 1f;
    protected boolean proportionalSampling;
    protected float splitV;
    protected float textureWidth, textureHeight;
    protected int color;

    private Operation[] operations;
    /**
     * True before the first build and again after setSources or invalidate, so initialize()
     * recompiles with the current operation GLSL.
     */
    private boolean programStale = true;
    /**
     * Operation textures must be loaded at the next prepareTexture.
     */
    private boolean opTexturesPending;
    /**
     * Texture names waiting for deletion. setSources(true, ...) only queues them, so
     * glDeleteTextures runs later in prepareTexture on the GL thread.
     */
    private final List<Integer> staleTextures = new ArrayList<>();
    /**
     * Direct buffers in native order, as glVertexAttribPointer needs for client-side arrays. 8
     * floats hold 4 vertices x 2 components.
     */
    private final FloatBuffer vertexBuffer = floatBuffer(8);
    private final FloatBuffer texCoordBuffer = floatBuffer(8);

    public BaseFilter2() {
        // No path and unit -1: a layer with no own image until a unit and path are set.
        this(null, -1, 0, 1);
    }

    public BaseFilter2(String path, int textureUnit) {
        this(path, textureUnit, 0, 1);
    }

    public BaseFilter2(String path, int textureUnit, int index, int count) {
        super(path, index, count);
        this.inputTextureUnit = textureUnit;
        // Only a layer with a path and a non-negative unit waits for an image load before drawing.
        dirty = hasImage();
    }

    private static FloatBuffer floatBuffer(int n) {
        // 4 bytes per float.
        return ByteBuffer.allocateDirect(n * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    private boolean hasImage() {
        // An empty path counts as no image.
        return path != null && path.length() > 0 && inputTextureUnit >= 0;
    }

    // ---- program ----
    protected String getFragmentShader() {
        return DEFAULT_FRAGMENT_SHADER;
    }

    protected String getVertexShader() {
        return useExtraTextureCoords ? VERTEX_SHADER_EXTRA : VERTEX_SHADER;
    }

    /** Puts the operations' declarations and code into the shader and fills the leftover placeholders. */
    protected String prepareShader(String shader) {
        // Collects each operation's hint as declarations and its snippet as main() code, in array
        // order; null operations and null parts are skipped.
        StringBuilder decl = new StringBuilder();
        StringBuilder code = new StringBuilder();
        boolean hasEffect = false;
        if (operations != null) {
            for (Operation op : operations) {
                if (op == null) continue;
                String hint = op.getHint();
                if (hint != null) {
                    decl.append(hint).append('\n');
                    // Any hint containing "effect(" is taken as the definition of the effect
                    // function.
                    hasEffect |= hint.contains("effect(");
                }
                String snippet = op.getShaderSnippet();
                if (snippet != null) code.append(snippet).append('\n');
            }
        }
        // Identity fallback, so shader code calling effect() still compiles when no operation
        // defines it.
        if (!hasEffect) decl.append("vec3 effect(vec3 c){ return c; }\n");
        // String.replace changes every occurrence of each placeholder; a shader without a given
        // placeholder is left as it is.
        return shader.replace(ShaderSnippets.DECLARATIONS_PLACEHOLDER, decl)
                .replace(ShaderSnippets.EFFECT_PLACEHOLDER, code)
                .replace(ShaderSnippets.COORD_PLACEHOLDER, ShaderSnippets.COORD_FUNCTIONS_2D)
                .replace(ShaderSnippets.COORD_CALC_PLACEHOLDER, ShaderSnippets.COORD_CALC_2D);
    }

    private static int compile(int type, String source) {
        // Returns the shader name, or 0 after logging the info log and the full source when
        // compilation fails.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Logger.error(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader) + "\n" + source);
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    private void buildProgram() {
        // The previous program is deleted before the rebuild.
        if (program != 0) GLES20.glDeleteProgram(program);
        int vs = compile(GLES20.GL_VERTEX_SHADER, getVertexShader());
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, prepareShader(getFragmentShader()));
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, vs);
        GLES20.glAttachShader(p, fs);
        GLES20.glLinkProgram(p);
        int[] status = new int[1];
        GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) Logger.error(TAG, "link: " + GLES20.glGetProgramInfoLog(p));
        // Shaders flagged for deletion after linking are freed by GL together with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        // Stored, and programStale cleared, whatever the link status was.
        program = programId = p;
        programStale = false;
    }

    /** Compiles the program if there is none (idempotent). */
    @Override
    public void initialize() {
        if (program == 0 || programStale) buildProgram();
    }

    // ---- drawing ----
    @Override
    public void render() {
        // The program is built first, then the textures are prepared; textures are bound only
        // after glUseProgram below.
        initialize();
        prepareTexture();
        // dirty is cleared before loading, so a missing or undecodable image is not tried again on
        // every frame. With no view size yet, the layer stays dirty and nothing is drawn.
        if (dirty && viewWidth > 0 && viewHeight > 0) {
            dirty = false;
            onSizeChanged((int) viewWidth, (int) viewHeight);
        }
        // the own image waits for the view size
        if (dirty) return;
        GLES20.glUseProgram(program);
        // Straight-alpha blending: result = src * srcAlpha + dst * (1 - srcAlpha).
        if (blendEnabled) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // Depth test and culling are set explicitly on each draw, so state left by an earlier draw
        // does not carry over.
        if (depthEnabled) GLES20.glEnable(GLES20.GL_DEPTH_TEST); else GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        if (cullEnabled) GLES20.glEnable(GLES20.GL_CULL_FACE); else GLES20.glDisable(GLES20.GL_CULL_FACE);
        fillQuad();
        // Locations are looked up on each draw. An attribute the shader lacks gives -1, and
        // enable() and the disable calls skip it.
        int pos = GLES20.glGetAttribLocation(program, "position");
        int tc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        int tc2 = useExtraTextureCoords ? GLES20.glGetAttribLocation(program, "inputTextureCoordinate2") : -1;
        enable(pos, vertexBuffer);
        enable(tc, texCoordBuffer);
        // The second coordinate set reuses the first buffer.
        enable(tc2, texCoordBuffer);
        bindUniforms();
        // Four vertices as a triangle strip make the quad's two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (pos >= 0) GLES20.glDisableVertexAttribArray(pos);
        if (tc >= 0) GLES20.glDisableVertexAttribArray(tc);
        if (tc2 >= 0) GLES20.glDisableVertexAttribArray(tc2);
        // Leaves unit 0 active for code that binds textures after this draw.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    private static void enable(int location, FloatBuffer buffer) {
        if (location < 0) return;
        buffer.position(0);
        // Two floats per vertex, tightly packed (stride 0).
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
        GLES20.glEnableVertexAttribArray(location);
    }

    /** Quad vertices (strip: bottom-left, bottom-right, top-left, top-right) and texture coords. */
    private void fillQuad() {
        // The default is the full viewport in clip space.
        float l = -1, r = 1, b = -1, t = 1;
        if (useVertexCoords && viewWidth > 0 && viewHeight > 0 && width > 0 && height > 0) {
            // translateX/Y are pixel offsets of the centre from the view centre; Y grows downward,
            // so it is negated. Example: a view 1000 wide, translateX 100, width 500 and scaleX 1
            // give cx 0.2 and hw 0.5, so l = -0.3 and r = 0.7.
            float cx = 2 * translateX / viewWidth, cy = -2 * translateY / viewHeight;
            float hw = width * scaleX / viewWidth, hh = height * scaleY / viewHeight;
            l = cx - hw; r = cx + hw; b = cy - hh; t = cy + hh;
        }
        vertexBuffer.position(0);
        vertexBuffer.put(new float[]{l, b, r, b, l, t, r, t});
        texCoordBuffer.position(0);
        // image textures have their first row on top; plain coords follow GL (framebuffer textures)
        texCoordBuffer.put(useTextureCoords ? new float[]{0, 1, 1, 1, 0, 0, 1, 0} : new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    }

    /** The texture drawn as inputImageTexture. */
    protected int getDrawTexture() {
        // Falls back to textureId when no input texture is set; subclasses may return a processed
        // texture instead.
        return inputTextureId != 0 ? inputTextureId : textureId;
    }

    protected void bindUniforms() {
        if (inputTextureUnit >= 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + inputTextureUnit);
            int texture = getDrawTexture();
            // 0: keep what is bound (the camera texture stays bound to its unit)
            if (texture != 0) GLES20.glBindTexture(cameraInput ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, texture);
            uniform1i("inputImageTexture", inputTextureUnit);
        }
        // Each operation texture gets its own unit; for example key 7 binds at GL_TEXTURE7 and
        // sets inputImageTexture7 to 7.
        for (int i = 0; i < textures.size(); i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textures.keyAt(i));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures.valueAt(i));
            uniform1i("inputImageTexture" + textures.keyAt(i), textures.keyAt(i));
        }
        // uniform1f skips names the shader does not declare, so a shader may use any subset of
        // these uniforms.
        uniform1f("alpha", alpha);
        uniform1f("flipH", flipH);
        uniform1f("flipV", flipV);
        uniform1f("angle", angle);
        uniform1f("sX", sampleX);
        uniform1f("sY", sampleY);
        uniform1f("fW", sampleWidth);
        uniform1f("fH", sampleHeight);
        uniform1f("splitV", splitV);
    }

    protected void uniform1f(String name, float v) {
        // -1 means the program has no active uniform of that name, and the set is skipped.
        int loc = GLES20.glGetUniformLocation(program, name);
        if (loc >= 0) GLES20.glUniform1f(loc, v);
    }

    protected void uniform1i(String name, int v) {
        int loc = GLES20.glGetUniformLocation(program, name);
        if (loc >= 0) GLES20.glUniform1i(loc, v);
    }

    // ---- textures ----
    /** Loads the operation's textures at units getTextureIndex()+i. */
    protected void loadTextures(Operation op) {
        // Path i goes to unit getTextureIndex() + i. A null path or a bitmap that fails to load
        // leaves that unit empty.
        String[] paths = op.getTexturePaths();
        if (paths == null) return;
        for (int i = 0; i < paths.length; i++) {
            Bitmap bitmap = paths[i] == null ? null : AppUtils.peekInstance().loadBitmap(paths[i]);
            if (bitmap == null) continue;
            int id = TextureUtils.loadTexture(bitmap);
            bitmap.recycle();
            // A returned -1 is not stored, so the unit stays unbound.
            if (id != -1) textures.put(op.getTextureIndex() + i, id);
        }
    }

    /** Loads pending operation textures now (GL thread). */
    public void prepareTexture() {
        // Deletion comes first, so textures queued by setSources(true, ...) are gone before the
        // new ones load.
        if (!staleTextures.isEmpty()) {
            int[] ids = new int[staleTextures.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = staleTextures.get(i);
            GLES20.glDeleteTextures(ids.length, ids, 0);
            staleTextures.clear();
        }
        if (opTexturesPending) {
            // Cleared before loading; a texture that fails stays missing until the operations are
            // set again.
            opTexturesPending = false;
            if (operations != null) {
                for (Operation op : operations) {
                    if (op != null) loadTextures(op);
                }
            }
        }
    }

    /** Loads the own image scaled to w x h (GL thread). */
    public void onSizeChanged(int w, int h) {
        // w and h go to the file decoder; asset images load at their own size.
        loadTextures(w, h);
    }

    public void loadTextures(int w, int h) {
        // Cleared up front, so a missing path or a failed decode still lets render() draw.
        dirty = false;
        if (!hasImage()) return;
        // a template or frame mask names an asset; photos are files
        Bitmap bitmap = getPath().startsWith("/") ? AppUtils.decodeScaledFile(getPath(), w, h) : AppUtils.peekInstance().loadBitmap(getPath());
        if (bitmap == null) return;
        // Display size and image size both start as the bitmap's pixel size; updateSize then fits
        // the display size into the view.
        setWidth(bitmap.getWidth());
        setHeight(bitmap.getHeight());
        setImageWidth(bitmap.getWidth());
        setImageHeight(bitmap.getHeight());
        int old = textureId;
        // The previous texture is deleted before the new upload.
        if (old > 0) GLES20.glDeleteTextures(1, new int[]{old}, 0);
        textureId = TextureUtils.loadTexture(bitmap);
        bitmap.recycle();
        textureIds[0] = textureId;
        // The input follows the new texture only if it was unset or was the old own texture; an
        // outside texture set with setTexture is kept.
        if (inputTextureId == 0 || inputTextureId == old) inputTextureId = textureId;
        updateSize();
    }

    @Override
    public void setSize(int w, int h) {
        // A new size reloads the image decoded for that size.
        onSizeChanged(w, h);
    }

    /** Display size once image and view sizes are known: the image fitted inside the view. */
    protected void updateSize() {
        // Example: a 1080x1920 view and a 4000x3000 image give s = min(0.27, 0.64) = 0.27, display
        // 1080x810 and relative size 1.0 x 0.42. Without both sizes nothing changes.
        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float s = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            setWidth(imageWidth * s);
            setHeight(imageHeight * s);
            relativeWidth = width / viewWidth;
            relativeHeight = height / viewHeight;
        }
    }

    /** Deletes the own textures; the next draw reloads them. */
    public void onRelease() {
        // GL ignores texture name 0, so slots that were never loaded do no harm here.
        int[] ids = {textureId, textureIds[1]};
        GLES20.glDeleteTextures(2, ids, 0);
        // An outside input texture is kept; only the own texture is dropped.
        if (inputTextureId == textureId) inputTextureId = 0;
        textureId = textureIds[0] = textureIds[1] = 0;
        // Dirty again, so the next render reloads the image at the view size.
        dirty = hasImage();
    }

    @Override
    public void reinitialize() {
        onRelease();
    }

    @Override
    public void invalidate() {
        // Marks both the image and the program for rebuilding at the next render; this method
        // makes no GL call.
        dirty = hasImage();
        programStale = true;
    }

    /** Frees every GL object. */
    @Override
    public void release() {
        onRelease();
        // Operation textures are queued and then deleted by the prepareTexture call below.
        for (int i = 0; i < textures.size(); i++) staleTextures.add(textures.valueAt(i));
        textures.clear();
        prepareTexture();
        if (program != 0) GLES20.glDeleteProgram(program);
        program = programId = 0;
        // The operations stay set, so their textures are flagged to load on a later draw; the
        // program rebuilds because program is now 0.
        opTexturesPending = operations != null;
    }

    /** Forgets GL objects of a lost context without deleting them. */
    @Override
    public void resetState() {
        // A lost context has already discarded these objects, so the names are zeroed without
        // glDelete calls, and the next render rebuilds everything.
        program = programId = 0;
        if (inputTextureId == textureId) inputTextureId = 0;
        textureId = textureIds[0] = textureIds[1] = 0;
        textures.clear();
        staleTextures.clear();
        dirty = hasImage();
        opTexturesPending = operations != null;
    }

    // ---- operations ----
    public void setInputs(Operation... ops) {
        // Replaces the operations and queues all earlier operation textures for deletion.
        setSources(true, ops);
    }

    public void setOperations(Operation... ops) {
        setInputs(ops);
    }

    /** Stores the operations; textures load and the program rebuilds on the next draw. */
    public void setSources(boolean clear, Operation... ops) {
        // With clear false, earlier units stay bound, and each new operation's texture is put over
        // the unit it names.
        if (clear) {
            for (int i = 0; i < textures.size(); i++) staleTextures.add(textures.valueAt(i));
            textures.clear();
        }
        // Stored as given, not copied, so later changes to the array show up in the next program
        // build.
        operations = ops;
        opTexturesPending = true;
        programStale = true;
    }

    public void setOperations(boolean clear, Operation... ops) {
        setSources(clear, ops);
    }

    public Operation[] getOperations() {
        return operations;
    }

    public String getSource() {
        return getPath();
    }

    // ---- colour ----
    public int getColor() { return color; }

    public int getBackgroundColor() { return getColor(); }

    public void setColor(int color) { this.color = color; }

    public void setBackground(int color) {
        this.color = color;
        setColor(color);
    }

    public void setFillColor(int color) {
        setBackground(color);
    }

    // ---- textures and sampling ----
    /** Draws an outside texture as the input image. */
    public void setTexture(int texId) {
        // A non-zero name is drawn instead of the own image and is kept across image reloads; 0
        // returns to the own image.
        inputTextureId = texId;
    }

    public void setSourceTexture(int unit) {
        // A negative unit turns off input binding and counts as having no own image.
        inputTextureUnit = unit;
    }

    protected void setSampling(float x, float y, float w, float h) {
        sampleX = x;
        sampleY = y;
        sampleWidth = sampleW = w;
        sampleHeight = sampleH = h;
    }

    /** Centre-crops the image to the view's aspect. */
    public void updateSampling(int viewW, int viewH) {
        // Without both sizes the whole image is sampled.
        if (imageWidth <= 0 || imageHeight <= 0 || viewW <= 0 || viewH <= 0) {
            setSampling(0, 0, 1, 1);
            return;
        }
        float imageAspect = imageWidth / imageHeight, viewAspect = (float) viewW / viewH;
        if (imageAspect > viewAspect) {
            // Wider image: full height and a centred band of width w. For example, aspect 2 in a
            // square view gives w = 0.5 starting at 0.25.
            float w = viewAspect / imageAspect;
            setSampling((1 - w) / 2, 0, w, 1);
        } else {
            // Taller image: full width and a centred band of height h. For example, aspect 0.5 in
            // a square view gives h = 0.5 starting at 0.25.
            float h = imageAspect / viewAspect;
            setSampling(0, (1 - h) / 2, 1, h);
        }
    }

    public float getImageLeft() { return sampleX; }

    public float getImageTop() { return sampleY; }

    /**
     * Right and Bottom return the window's width and height, not edge coordinates.
     */
    public float getImageRight() { return sampleWidth; }

    public float getImageBottom() { return sampleHeight; }

    public void setImageLeft(float v) { sampleX = v; }

    public void setImageTop(float v) { sampleY = v; }

    public void setImageRight(float v) { sampleWidth = sampleW = v; }

    public void setImageBottom(float v) { sampleHeight = sampleH = v; }

    /**
     * The pan, display and offset setters all write the same sampling window fields.
     */
    public void setPanX(float v) { setImageLeft(v); }

    public void setPanY(float v) { setImageTop(v); }

    public void setDisplayWidth(float v) { setImageRight(v); }

    public void setDisplayHeight(float v) { setImageBottom(v); }

    public void setOffsetX(float v) { setImageLeft(v); }

    public void setOffsetY(float v) { setImageTop(v); }

    public void setTextureWidth(float w) { textureWidth = w; }

    public void setTextureHeight(float h) { textureHeight = h; }

    public float getSplitV() { return splitV; }

    /**
     * Passed to the shader as uniform splitV.
     */
    public void setSplitV(float splitV) { this.splitV = splitV; }
}
