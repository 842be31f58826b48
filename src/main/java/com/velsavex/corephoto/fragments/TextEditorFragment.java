/*
 * Runs a text-sticker editor: the user types into a transparent EditText whose changes are
 * mirrored into an AutofitTextView, and styles that view through four bottom panels (sample texts,
 * fonts, text and background colour, shadow) or a random style. controlId holds the active
 * control, and updateControlView shows the matching panel or the keyboard. onPause detaches the
 * text and seekbar listeners; onResume restores seekbar positions from the shared style fields
 * before reattaching them. On done, the view's drawing cache is cropped around the text, written
 * as a PNG to the cache directory and passed to the registered listener, and the fragment then
 * pops itself off the back stack.
 */
package com.velsavex.corephoto.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.view.autofittext.AutofitTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class TextEditorFragment extends Fragment implements View.OnClickListener {
    /**
     * maxShadow bounds the shadow offsets to the range -maxShadow..maxShadow, bgAlpha runs 0..255,
     * and controlId holds the view id of the last tapped control button.
     */
    private int bgColor, shadowColor, shadowOffsetX, shadowOffsetY, controlId, maxShadow = 30, keyboardHeight, bgAlpha;
    private String[] fontNames, sampleTexts;
    private Random random;
    private AutofitTextView textView;
    private OnTextImageSavedListener savedListener;
    private EditText inputEdit;
    private String fontName, text, initialText;
    private TextWatcher textWatcher;
    private SeekBar shadowXSeekBar, shadowYSeekBar, bgOpacitySeekBar;
    private float shadowRadius;
    private ImageButton shadowButton, listButton, fontButton, colorButton;
    private View listPanel, fontPanel, shadowPanel, colorPanel;
    /**
     * Colour strip bitmap that all three palettes sample at pixel row 10; decoded in
     * initColorPanel and reused by initShadowPanel.
     */
    private Bitmap palette;
    private SeekBar.OnSeekBarChangeListener shadowSeekListener, bgOpacityListener;
    /**
     * Shuffled in place on every gradient, so each order starts from the previous one.
     */
    private int[] gradientColors;
    /**
     * Upper bound for the random style pick; applyRandomStyle handles the values 0 to 5, and any
     * larger value leaves the text with the plain reset style.
     */
    protected int styleCount;
    /**
     * Three-element light direction for the emboss filter, refilled on every emboss.
     */
    private float[] embossLight;


    public interface OnTextImageSavedListener {
        void onTextImageSaved(String filePath, String text);
    }

    /**
     * Numbers the saved PNG files and advances only after a successful write, so a failed save
     * reuses the same name.
     */
    private int fileIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each field is created only while still null, so a second onCreate on the same instance
        // keeps the existing arrays and Random.
        if (gradientColors == null) {
            gradientColors = new int[]{Color.RED, Color.MAGENTA, Color.GREEN, Color.GRAY, Color.BLUE, Color.YELLOW, Color.WHITE};
        }
        if (random == null) {
            random = new Random();
        }
        if (embossLight == null) {
            embossLight = new float[3];
        }
        // Scales the shadow range to the screen, truncated: a 2000 px tall screen gives 30, and
        // 1280 px gives 19.
        maxShadow = (int) (CorePhotoApplication.getScreenHeight(getActivity()) * 0.015);
        styleCount = 6;

        // Must be read before onCreateView, where initTextPanel prefers this text over the
        // samples.
        if (getArguments() != null && getArguments().getString("BUNDLE_INPUT_TEXT") != null) {
            initialText = getArguments().getString("BUNDLE_INPUT_TEXT");
        }
        Logger.debug("FragmentEditorText", "onCreate() MAX_SHADOW_V:" + maxShadow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("FragmentEditorText", "onCreateView() Starts");

        View view = inflater.inflate(R.layout.frag_editor_text, container, false);
        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        view.findViewById(R.id.action_random).setOnClickListener(this);

        ImageButton inputButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_input);
        inputButton.setOnClickListener(this);
        listButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_list);
        listButton.setOnClickListener(this);
        fontButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_font);
        fontButton.setOnClickListener(this);
        colorButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_color);
        colorButton.setOnClickListener(this);
        shadowButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_shadow);
        shadowButton.setOnClickListener(this);
        ImageButton randomButton = (ImageButton) view.findViewById(R.id.fg_editor_text_control_text_random);
        randomButton.setOnClickListener(this);

        // Binds textView and inputEdit first, because the panel initialisers below use textView,
        // and initShadowPanel needs the palette that initColorPanel decodes.
        bindViews(view);

        listPanel = view.findViewById(R.id.fg_editor_text_control_text_list_include);
        initTextPanel(listPanel);
        fontPanel = view.findViewById(R.id.fg_editor_text_control_text_font_include);
        initFontPanel(fontPanel);
        colorPanel = view.findViewById(R.id.fg_editor_text_control_text_color_include);
        initColorPanel(colorPanel);
        shadowPanel = view.findViewById(R.id.fg_editor_text_control_text_shadow_include);
        initShadowPanel(shadowPanel);

        // Starts on the text input control, so the first onResume focuses the EditText and shows
        // the keyboard.
        controlId = R.id.fg_editor_text_control_text_input;

        Logger.debug("FragmentEditorText", "onCreateView() Ends");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("FragmentEditorText", "onPause()");

        // Detached here so that the setText and setProgress calls in onResume do not fire these
        // handlers.
        inputEdit.removeTextChangedListener(textWatcher);
        shadowXSeekBar.setOnSeekBarChangeListener(null);
        shadowYSeekBar.setOnSeekBarChangeListener(null);
        bgOpacitySeekBar.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("FragmentEditorText", "onResume()");

        // Clearing while the watcher is detached keeps the text field and the displayed text; the
        // hidden EditText simply starts empty.
        inputEdit.setText("");
        inputEdit.addTextChangedListener(textWatcher);

        // Inverts the listener formulas: bgAlpha 153 gives 100 - 60 = 40, and with maxShadow 30 a
        // shadow offset of 15 gives 50 + 25 = 75.
        bgOpacitySeekBar.setProgress(100 - (int) ((bgAlpha * 1.0f / 255) * 100)); // init the panel
        shadowXSeekBar.setProgress((int) (50 + shadowOffsetX * 1.0f / maxShadow * 50)); // init the panel
        shadowYSeekBar.setProgress((int) (50 + shadowOffsetY * 1.0f / maxShadow * 50)); // init the panel

        // Attached only after the progress values are set, so restoring the positions does not
        // clear the shader or mask filter.
        bgOpacitySeekBar.setOnSeekBarChangeListener(bgOpacityListener);
        shadowXSeekBar.setOnSeekBarChangeListener(shadowSeekListener);
        shadowYSeekBar.setOnSeekBarChangeListener(shadowSeekListener);

        Logger.debug("FragmentEditorText", "sampleText:" + text);
        textView.setText(text);

        updateControlView();
    }

    private void updateControlView() {
        Logger.debug("FragmentEditorText", "updateControlView()");

        // The random control restyles the text and leaves the panels and button backgrounds as
        // they were; every other control first hides all four panels and clears the button
        // backgrounds, then shows the one that matches.
        if (controlId == R.id.fg_editor_text_control_text_random) {
            applyRandomStyle();
        } else {
            listPanel.setVisibility(View.GONE);
            fontPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            shadowPanel.setVisibility(View.GONE);

            listButton.setBackgroundDrawable(null);
            fontButton.setBackgroundDrawable(null);
            colorButton.setBackgroundDrawable(null);
            shadowButton.setBackgroundDrawable(null);

            if (controlId == R.id.fg_editor_text_control_text_input) {
                inputEdit.requestFocus();
                toggleSoftInput(true); // show the keyboard
            } else {
                toggleSoftInput(false); // hide the keyboard.
                if (controlId == R.id.fg_editor_text_control_text_list) {
                    listPanel.setVisibility(View.VISIBLE);
                    listButton.setBackgroundResource(R.drawable.editor_bottom_border);
                } else if (controlId == R.id.fg_editor_text_control_text_font) {
                    fontPanel.setVisibility(View.VISIBLE);
                    fontButton.setBackgroundResource(R.drawable.editor_bottom_border);
                } else if (controlId == R.id.fg_editor_text_control_text_color) {
                    colorPanel.setVisibility(View.VISIBLE);
                    colorButton.setBackgroundResource(R.drawable.editor_bottom_border);
                } else if (controlId == R.id.fg_editor_text_control_text_shadow) {
                    shadowPanel.setVisibility(View.VISIBLE);
                    shadowButton.setBackgroundResource(R.drawable.editor_bottom_border);
                }
            }
        }
    }

    private void bindViews(View view) {
        textView = (AutofitTextView) view.findViewById(R.id.fg_editor_text_text_tv);
        // Needed so saveTextImage can read the rendered view through getDrawingCache.
        textView.setDrawingCacheEnabled(true);

        // the actual EditText, use the textView instead
        inputEdit = (EditText) view.findViewById(R.id.fg_editor_text_text_et);
        inputEdit.setAlpha(0.0f); // hide the actual EditText

        final RelativeLayout controlLayout = (RelativeLayout) view.findViewById(R.id.fg_editor_text_control_rl);

        // Runs on every layout pass, so the control area is checked again each time the keyboard
        // opens or closes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (TextEditorFragment.this.getActivity() != null) {
                    Rect r = new Rect();
                    View view = TextEditorFragment.this.getActivity().getWindow().getDecorView(); // windowview is the whole window layer
                    view.getWindowVisibleDisplayFrame(r);

                    int screenHeight = view.getHeight();
                    // Takes the part of the window hidden below the visible frame, for example
                    // 1920 - 1200 = 720 px when the keyboard is open.
                    int heightDifference = screenHeight - (r.bottom - r.top);

                    // the difference is taken as the keyboard's height in pixels
                    keyboardHeight = heightDifference;

                    // fix controlLayout's height
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams(); // it is relative layout
                    // Grows only when the current height is below that difference and then
                    // subtracts the navigation bar height, so the control panels take up the space
                    // the keyboard would cover.
                    if (lp.height < keyboardHeight) {
                        lp.height = keyboardHeight - CorePhotoApplication.getNavigationBarHeight(getActivity());
                        controlLayout.setLayoutParams(lp);
                    }
                }
            }
        });

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Logger.debug("FragmentEditorText", "onTextChanged:" + charSequence);
                // Stored in the field as well, so onResume can show the same text again.
                text = charSequence.toString();
                textView.setText(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    private void toggleSoftInput(boolean isShow) {
        Logger.debug("FragmentEditorText", "showSoftInput() isShow:" + isShow);

        // Needs an attached activity; updateControlView calls this to switch between typing and
        // the panels.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }

    // Implementing Fisher–Yates shuffle
    private void shuffleArray(int[] ar) {
        // Walks from the last index down to 1 and swaps each slot with a random slot at or below
        // it; the seven gradient colours take six swaps.
        for (int i = ar.length - 1; i > 0; i--) {
            int index = random.nextInt(i + 1);
            // Simple swap
            int a = ar[index];
            ar[index] = ar[i];
            ar[i] = a;
        }
    }


    private void applyRandomStyle() {
        // The text colour always changes, and the background only changes once it has left the
        // green marker that initColorPanel sets.
        int color = randomColor();
        textView.setTextColor(color);

        if (bgColor != Color.GREEN) {
            bgColor = randomColor(); // use a customized background color if existed.
            textView.setBackgroundColor(bgColor);
        }

        // Draws a random font from the fonts asset folder, so the font grid highlight follows the
        // new fontName the next time it is drawn.
        fontName = fontNames[random.nextInt(fontNames.length)];
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName));

        // reset the text style
        textView.setShadowLayer(0, 0, 0, 0);
        textView.getPaint().setMaskFilter(null);
        textView.getPaint().setShader(null);

        // With styleCount 6, half of the picks (1, 2, 4) give a gradient, two of six give an
        // emboss and one gives a random shadow.
        switch (random.nextInt(styleCount)) {
            case 0:
                applyRandomShadow();
                break;
            case 1:
                applyGradient();
                break;
            case 2:
                applyGradient();
                break;
            case 3:
                applyEmboss();
                break;
            case 4:
                applyGradient();
                break;
            case 5:
                applyEmboss();
                break;
        }

        // Refits the text size, because the new typeface changes its measured width.
        textView.refit(); // fontName changed
    }

    private void initFontPanel(View view) {
        // Lists the fonts asset folder once; the initial font below reads index 8, so that folder
        // must hold at least nine entries.
        if (fontNames == null) {
            try {
                fontNames = getActivity().getAssets().list("fonts");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        fontName = fontNames[8]; // initial font
        Logger.debug("FragmentEditorText", "curFontName:" + fontName);
        textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName)); // initial font
        GridView gridView = (GridView) view.findViewById(R.id.text_font_gv);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return fontNames == null ? 0 : fontNames.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Reuses a recycled cell when the grid hands one back; otherwise it creates a new
                // AutofitTextView.
                View convertView = view;
                if (convertView == null) {
                    convertView = new AutofitTextView(getActivity());
                }
                if (i < fontNames.length) {
                    TextView tv = (TextView) convertView;
                    tv.setGravity(Gravity.CENTER);

                    tv.setLines(1);
                    tv.setMaxLines(1);
                    tv.setPadding(0, 30, 0, 30);

                    try {
                        tv.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontNames[i]));
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrash.report(e);
                    }

                    tv.setText("ABCabc123");

                    // Marks the current font with a translucent white background, so each
                    // notifyDataSetChanged moves the highlight.
                    if (fontNames[i].equals(fontName)) {
                        tv.setBackgroundColor(0xa0ffffff);
                    } else {
                        tv.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
                return convertView;
            }
        };
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Applies the tapped font, redraws the grid to move the highlight, and refits the
                // text.
                fontName = fontNames[i];
                adapter.notifyDataSetChanged();
                textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + fontName));
                textView.refit();
            }
        });
    }

    private void applyRandomShadow() {
        // Shadows and gradients switch the view to a hardware layer, and applyEmboss switches it
        // to a software layer.
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        shadowColor = randomColor();

        // nextFloat lies in [0, 1), so the offset spans -maxShadow up to just under maxShadow,
        // truncated toward zero; 0.75 with maxShadow 30 gives 15.
        shadowOffsetX = (int) (random.nextFloat() * maxShadow * 2 - maxShadow);
        shadowOffsetY = (int) (random.nextFloat() * maxShadow * 2 - maxShadow);

        textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
    }

    private void initTextPanel(View view) {
        if (sampleTexts == null) {
            sampleTexts = new String[5];
            // Filled once per instance, so the date is the one from when the panel was first set
            // up.
            sampleTexts[0] = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
            sampleTexts[1] = getActivity().getString(R.string.app_tag);
            sampleTexts[2] = "Happytime";
            sampleTexts[3] = "Followme";
            sampleTexts[4] = "Keyboard";
        }

        // A non-empty text passed in the arguments wins; otherwise the app tag string is shown
        // first.
        if (initialText != null && !"".equals(initialText)) {
            text = initialText;
        } else {
            text = sampleTexts[1];
        }

        // Position 4 of this list is the keyboard entry that the click handler below treats
        // specially.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, sampleTexts);

        ListView listView = (ListView) view.findViewById(R.id.text_list_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 4) { // keyboard
                    controlId = R.id.fg_editor_text_control_text_input;
                    updateControlView();
                } else {
                    // The text field is updated too, so onResume shows the picked text again.
                    text = sampleTexts[position];
                    textView.setText(text);
                }
            }
        });
    }

    private void applyGradient() {
        textView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        shuffleArray(gradientColors);
        // Runs the gradient from (0,0) to (0,width); after the 90 degree rotation it runs
        // horizontally across the text, with MIRROR tiling reflecting the colours beyond that
        // span.
        Shader shader = new LinearGradient(0, 0, 0, textView.getWidth(), gradientColors, null, Shader.TileMode.MIRROR);
        Matrix matrix = new Matrix();
        matrix.setRotate(90); // rotate the shader.
        shader.setLocalMatrix(matrix);
        textView.getPaint().setShader(shader);
    }

    private void initColorPanel(View view) {
        // Starts fully opaque; the background stays transparent until a colour is picked or the
        // random style replaces it.
        bgAlpha = 255;
        bgColor = Color.GREEN; // marks that no background color was picked yet
        textView.setBackgroundColor(Color.TRANSPARENT);

        if (palette == null) {
            palette = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
        }

        View colorPalette = view.findViewById(R.id.text_color_palette_iv);

        final View colorView = view.findViewById(R.id.text_color_iv);
        final LinearLayout.LayoutParams colorParams = (LinearLayout.LayoutParams) colorView.getLayoutParams();

        final View bgColorPalette = view.findViewById(R.id.text_bg_color_palette_iv);
        final View bgColorView = view.findViewById(R.id.text_bg_color_iv);

        // Touch positions are scaled from the on-screen strip width to this bitmap width.
        final int paletteWidth = palette.getWidth();
        colorPalette.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                // Centres the marker under the finger by shifting its left margin half its own
                // width.
                colorParams.leftMargin = (int) x - colorView.getWidth() / 2;
                colorView.setLayoutParams(colorParams);

                // Maps the touch onto the bitmap, for example x = 270 on a 540 px strip with a
                // 1000 px palette gives index 500; index 0 and anything outside the bitmap are
                // ignored.
                int index = (int) (x / (view.getWidth()) * paletteWidth);
                if (index > 0 && index < paletteWidth) {
                    int color = palette.getPixel(index, 10); // x, y
                    Logger.debug("FragmentEditorText", "setTextColor: " + color);
                    textView.setTextColor(color);
                }

                return true;
            }
        });

        final LinearLayout.LayoutParams bgColorParams = (LinearLayout.LayoutParams) bgColorView.getLayoutParams();
        bgColorPalette.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                bgColorParams.leftMargin = (int) x - colorView.getWidth() / 2;
                bgColorView.setLayoutParams(bgColorParams);

                int index = (int) (x / (view.getWidth()) * paletteWidth);
                if (index > 0 && index < paletteWidth) {
                    bgColor = palette.getPixel(index, 10); // x, y
                    // Keeps the picked RGB and puts the current alpha on top, for example alpha
                    // 153 gives 0x99RRGGBB.
                    int color = (bgAlpha << 24) + (bgColor & 0x00FFFFFF);
                    Logger.debug("FragmentEditorText", "color setBackgroundColor: " + color);
                    textView.setBackgroundColor(color);
                }

                return true;
            }
        });

        // Parks the background marker off to the left until the first touch.
        bgColorParams.leftMargin = -100;
        bgColorView.setLayoutParams(bgColorParams);

        // alpha
        bgOpacitySeekBar = (SeekBar) view.findViewById(R.id.text_bg_opacity_sb);
        bgOpacitySeekBar.setPadding(0, 0, 0, 0);
        bgOpacityListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Reverses the bar: progress 0 gives alpha 255 (opaque) and progress 40 gives 153.
                bgAlpha = (int) (255.0f * (100 - i) / 100);
                int color = (bgAlpha << 24) + (bgColor & 0x00FFFFFF);
                Logger.debug("FragmentEditorText", "alpha setBackgroundColor: " + color);
                textView.setBackgroundColor(color);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    private void applyEmboss() {
        // Uses a software layer for the emboss mask filter, unlike the hardware layer used for
        // shadows and gradients.
        textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // light direction 0..2
        embossLight[0] = random.nextFloat();
        embossLight[1] = random.nextFloat();
        embossLight[2] = random.nextFloat();
        float ambient = random.nextFloat(); // ambient light between 0..1.
        // Specular falls in 5 to 15 and the blur radius in 2 to 10; the light direction and
        // ambient values each fall in 0 to 1.
        float specular = random.nextFloat() * 10 + 5; // between 5 ~ 15
        float blurRadius = random.nextFloat() * 8 + 2; //  between  2~10

        EmbossMaskFilter filter = new EmbossMaskFilter(embossLight, ambient, specular, blurRadius);
        textView.getPaint().setMaskFilter(filter);
    }

    private void initShadowPanel(View view) {
        // Default shadow: radius 5, offset 8 px on both axes, red; onResume maps these offsets to
        // the seekbar positions.
        shadowRadius = 5f;
        shadowOffsetX = 8;
        shadowOffsetY = 8;
        shadowColor = Color.RED;

        final View shadowColorView = view.findViewById(R.id.text_shadow_color_iv);
        final View shadowPaletteView = view.findViewById(R.id.text_shadow_color_palette_iv);
        final LinearLayout.LayoutParams shadowColorParams = (LinearLayout.LayoutParams) shadowColorView.getLayoutParams();
        // Reads the palette decoded by initColorPanel, so that panel must be set up first.
        final int paletteWidth = palette.getWidth();
        shadowPaletteView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                shadowColorParams.leftMargin = (int) x - shadowColorView.getWidth() / 2;
                shadowColorView.setLayoutParams(shadowColorParams);

                int index = (int) (x / (view.getWidth()) * paletteWidth);
                if (index > 0 && index < paletteWidth) {
                    shadowColor = palette.getPixel(index, 10); // x, y

                    // Clears any random gradient or emboss so that the shadow alone styles the
                    // text.
                    textView.getPaint().setMaskFilter(null);
                    textView.getPaint().setShader(null);
                    textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);

                }

                return true;
            }
        });

        shadowColorParams.leftMargin = -100;
        shadowColorView.setLayoutParams(shadowColorParams);

        shadowSeekListener = new SeekBar.OnSeekBarChangeListener() {


            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                int id = seekBar.getId();
                Logger.debug("FragmentEditorText", "shadow onProgressChanged:" + i);
                if (id == R.id.shadow_x_sb) { // shadow x
                    // Progress 50 is the centre: with maxShadow 30, progress 75 gives (25 / 50) *
                    // 30 = 15 and progress 0 gives -30.
                    shadowOffsetX = (int) (((i - 50) * 1.0f / 50) * maxShadow);
                } else if (id == R.id.shadow_y_sb) { // shadow y
                    shadowOffsetY = (int) (((i - 50) * 1.0f / 50) * maxShadow);
                }

                textView.getPaint().setMaskFilter(null);
                textView.getPaint().setShader(null);
                textView.setShadowLayer(shadowRadius, shadowOffsetX, shadowOffsetY, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        // Listeners are attached in onResume, not here.
        shadowXSeekBar = (SeekBar) view.findViewById(R.id.shadow_x_sb);
        shadowYSeekBar = (SeekBar) view.findViewById(R.id.shadow_y_sb);
    }

    private int randomColor() {
        int r = random.nextInt(256);
        int g = random.nextInt(256);
        int b = random.nextInt(256);

        // Always opaque, with each channel drawn from 0 to 255.
        return Color.argb(255, r, g, b);
    }

    private void saveTextImage() {
        if (getActivity() != null) {
            // Empty text saves nothing and leaves the editor open.
            if (textView == null || textView.getText() == null || textView.getText().length() <= 0) {
                return;
            }

            Rect drawArea = new Rect();
            // Measures the text itself so the saved image can be cropped to it and not to the
            // whole view.
            textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().length(), drawArea);

            Bitmap originalBitmap = textView.getDrawingCache();
            if (originalBitmap != null) {
                // Adds a 20 px margin and centres the crop: a 1080 px cache with 600 px of text
                // gives width 620 and startX 540 - 310 = 230.
                int width = drawArea.width() + 20;
                if (width > originalBitmap.getWidth()) {
                    width = originalBitmap.getWidth();
                }
                int startX = originalBitmap.getWidth() / 2 - width / 2;
                if (startX < 0) {
                    startX = 0;
                }
                Bitmap bitmap = Bitmap.createBitmap(originalBitmap, startX, 0, width, originalBitmap.getHeight());

                // Writes to the app cache directory, where the numbered names keep earlier saves
                // from being overwritten.
                File file = new File(getActivity().getCacheDir(), "." + fileIndex + ".png");

                try {
                    FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                    // select the bitmap
                    if (savedListener != null) {
                        String input = textView.getText() != null ? textView.getText().toString() : null;
                        savedListener.onTextImageSaved(file.getAbsolutePath(), input);
                    }

                    // Advances only after the PNG is written and the listener has been told.
                    fileIndex++;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.error("FragmentEditorText", "Text bitmap is null.");
            }

            // Closes even when the cache was null or the write failed.
            closeEditor();
        }
    }

    private void closeEditor() {
        // Acts only while attached and bound; pops this editor off the back stack and then hides
        // the keyboard using the EditText's window token.
        if (getActivity() != null && inputEdit != null) {
            // cancel the Editor
            getActivity().getFragmentManager().popBackStack();

            // hide keyboard
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        }
    }


    /**
     * Holds a single listener, so a later call replaces it; with none set, the image is still
     * saved but nobody is told.
     */
    public void setOnTextImageSavedListener(OnTextImageSavedListener savedListener) {
        this.savedListener = savedListener;
    }

    @Override
    public void onClick(View view) {
        // Cancel closes without saving and done saves first; the top random action restyles
        // without changing controlId, while the random control button becomes controlId, so later
        // onResume calls restyle again.
        int id = view.getId();
        if (id == R.id.action_cancel) {
            closeEditor();
        } else if (id == R.id.action_done) {
            saveTextImage();
        } else if (id == R.id.action_random) {
            applyRandomStyle();
        } else {
            controlId = id;
            updateControlView();
        }
    }
}
