/*
 * Runs a sub-menu on top of a shared BaseEditorHelper2: the sub-editor keeps its own operation
 * list and selected overlay. The current op type, index and op list live on the editor, and these
 * helpers read and write them there. setupMenu makes this object the editor's UI listener, points
 * the editor at opList, applies the sub-editor toolbar styling and shows the menu list. Dismissing
 * clears the index and op type, and drops the selected overlay only when no modal was open.
 */
package com.velsavex.corephoto.editor.base;

import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.base.provider.OperationRangeProvider;
import com.velsavex.corephoto.render.editor.OverlayGLSurfaceView;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.gl.filter.base.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for sub menus driven through the editor helper
 */
public class SubEditorHelper implements BaseUIHelper.UIListener {

    protected EditorActivity activity;
    protected OverlayGLSurfaceView surfaceView;
    protected List<Operation> opList;
    protected Overlay selectedOverlay;
    protected BaseEditorHelper2 editor;

    public SubEditorHelper(EditorActivity activity, BaseEditorHelper2 helper, OverlayGLSurfaceView view) {
        this.activity = activity;
        this.surfaceView = view;
        this.editor = helper;
        // init runs from the constructor, so a subclass override executes before that subclass's
        // own field initializers.
        init();
    }

    protected Operation pickRandomOperation(List<Operation> ops) {
        return editor.getRandomOperation(ops);
    }

    protected void init() {
        ensureOpList();
    }

    protected void startPickActivity(int startForResult) {
        try {
            // The picker class is named by a string resource; if it cannot be loaded, the stack
            // trace is printed and no activity starts.
            Class<?> cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, cls);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, startForResult);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onColorChanged(int c) {
    }

    @Override
    public void onHalfEffectChange(boolean isUp) {
    }

    @Override
    public void onMenuClick(int index) {
    }

    @Override
    public void onOperationClick(int index) {

    }

    @Override
    public void onProgress2Changed(float value) {
    }

    @Override
    public void onProgress2ChangedDone(float value) {
    }

    @Override
    public void onProgressChanged(float value) {
    }

    @Override
    public void onProgressChangedDone(float value) {
    }

    protected void showColorPicker(int opType, int fromColor) {
        editor.showColorPickView(opType, fromColor);
    }

    protected void showOperationSeekBar(int opType, int labelResId, float value) {
        editor.showOperationSb(opType, labelResId, value);
    }

    protected void showOperationGrid(int opType, List<Operation> ops) {
        // The list is set on the editor first, since showOperationGrid takes only the op type.
        editor.curOps = ops;
        editor.showOperationGrid(opType);
    }

    protected void showSeekBar(OperationRangeProvider rp, int opType, int index, float value) {
        editor.showOperationSb(rp, opType, index, value);
    }

    public void setSelectedOverlay(Overlay ol) {
        this.selectedOverlay = ol;
        // Unlike setOverlay, this also rebuilds and shows the menu for the new overlay.
        setupMenu();
    }

    protected void showText(String text) {
        editor.showText(text);
    }

    protected void updateSelectedOp(boolean showSelect) {
        editor.updateSelectedOp(showSelect);
    }

    protected boolean dismissModal(AnimatorListenerAdapter l) {
        return editor.dismissViewModal(l);
    }

    public void setupMenu() {
        editor.curOpIndex = -1;
        editor.curOps = opList;
        editor.setUIListener(this);
        // Sets the back button and the sub-editor toolbar colors on the shared editor before the
        // list is shown.
        editor.showBackBtn = true;
        editor.menuBgColorId = R.color.default_sub_editor_actionbar;
        editor.menuBgTopDrawableId = R.drawable.toolbar_top_sub_editor;
        editor.menuBgBottomDrawableId = R.drawable.toolbar_bottom_sub_editor;
        editor.showMenuList();
    }

    protected void setOpType(int type) {
        editor.curOpType = type;
    }

    public void setOverlay(Overlay overlay) {
        this.selectedOverlay = overlay;
    }

    protected void setOpIndex(int index) {
        editor.curOpIndex = index;
    }

    public boolean dismissAndReset() {
        // A call with a modal open only closes it; a call with nothing open also drops the
        // selected overlay. The op type is cleared either way.
        boolean dismissed = dismissMenu();
        setOpType(-1);
        if (!dismissed) {
            selectedOverlay = null;
        }
        return dismissed;
    }

    public void resetOnDismiss() {
        // Same steps as dismissAndReset, without returning the result.
        boolean dismissed = dismissMenu();
        setOpType(-1);
        if (!dismissed) {
            selectedOverlay = null;
        }
    }

    /**
     * Ensures that the operation list is never null
     */
    protected void ensureOpList() {
        if (opList == null) {
            opList = new ArrayList<Operation>();
        }
    }

    protected int getOpType() {
        return editor.curOpType;
    }

    protected List<Operation> getOps() {
        return editor.curOps;
    }

    public boolean dismissMenu() {
        // Clears the highlighted index before dismissing, and returns whether the editor reports
        // that a modal was dismissed.
        setOpIndex(-1);
        return editor.dismissViewModal();
    }
}
