package com.velsavex.corephoto.editor.base.provider;

import android.view.View;

/**
 * Supplies the seek-bar panel shown by BaseUIHelper.showOperationSb instead of the default range view.
 */
public interface OperationRangeProvider {
    /**
     * Returns the panel for labelResId, with its seek bar starting at progress.
     */
    View createRangeView(int labelResId, float progress);
}
