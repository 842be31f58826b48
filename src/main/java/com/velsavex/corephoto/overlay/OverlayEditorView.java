/*
 * Collage editor: a CollageLayout splits the view into cells, and the CropZoomFilter at each list
 * index fills the cell with the same index. preDraw draws the render chain full-screen, then for
 * each cell narrows the viewport to the cell and draws a colour fill, the overlay and a
 * rounded-corner pass, and finally a frame around the selected cell. selectOverlayAt tries text
 * overlays, then stickers, then the layout's borders, then the cell under the finger. A second
 * confirmed tap on the selected cell clears the selection. curIndex outlives clearSelection, so
 * the set-text methods can refill the last cell.
 */
package com.velsavex.corephoto.overlay;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.render.editor.BorderGLSurfaceView;
import com.velsavex.corephoto.gl.filter.BorderFilter;
import com.velsavex.corephoto.gl.filter.ColorOverlayFilter;
import com.velsavex.corephoto.gl.filter.base.BaseFilter2;
import com.velsavex.corephoto.gl.filter.base.Overlay;
import com.velsavex.corephoto.filter.effect.CropZoomFilter;
import com.velsavex.corephoto.filter.effect.RotateAnimFilter;
import com.velsavex.corephoto.filter.effect.RoundedCornerFilter;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.DragEvent;
import com.velsavex.corephoto.overlay.gesture.DragGestureDetector.FrameInfo;
import com.velsavex.corephoto.overlay.listener.PhotoListener;
import com.velsavex.corephoto.overlay.operation.Operation;
import com.velsavex.corephoto.overlay.operation.collage.layout.CollageLayout;

import java.util.Collections;

public class OverlayEditorView extends BorderGLSurfaceView{

	/**
	 * Set only by setLayout, and must be set before drawing, selecting or setBorderWidth, all of
	 * which use it without a null check.
	 */
	protected CollageLayout layout;
	/**
	 * Fills each cell with that overlay's background colour before the overlay is drawn.
	 */
	protected ColorOverlayFilter background;

	/**
	 * Drawn over each cell after its overlay; applyOperation also feeds it the render chain's
	 * sources, colour and image bounds.
	 */
	protected RoundedCornerFilter renderer;
	/**
	 * -1 when no cell is selected, including when a text overlay, sticker or the layout is picked.
	 */
	protected int selectedIndex = -1;
	/**
	 * Armed when a touch picks the cell that is already selected; the following confirmed single
	 * tap on that cell clears the selection.
	 */
	private boolean reselectPending;
	/**
	 * Last chosen cell; clearSelection keeps it, so setSelectedText still targets that cell after
	 * deselection.
	 */
	private int curIndex;

	private class TapListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Only a RotateAnimFilter selection consumes a double tap, toggling its zoom.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			Logger.debug("CmGLSV", "onDoubleTap() selectedOverlay:" + selectedOverlay);
			if (selectedOverlay != null && selectedOverlay instanceof RotateAnimFilter) {
				((RotateAnimFilter) selectedOverlay).toggleZoom(OverlayEditorView.this);
				return true;
			} else {
				return super.onDoubleTap(e);
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
			Logger.debug("CmGLSV","onSingleTapConfirmed()");
			// The tap is converted to view fractions with y measured from the top, as findCellAt
			// expects.
			int moveTo = layout.findCellAt(motionEvent.getX() / viewWidth, motionEvent.getY() / viewHeight);
			// a second tap on the already selected cell clears the selection
			if(moveTo==selectedIndex && reselectPending) {
				if(selectedOverlay != null && selectedOverlay instanceof RotateAnimFilter)
					((RotateAnimFilter) selectedOverlay).stopRotation();
				selectedOverlay = null;
				selectedIndex = -1;
				reselectPending = false;
				callback.onOverlaySelect(selectedOverlay);
				requestRender();
				return true;
			}
			// Single taps are reported as handled whether or not they cleared anything.
			return true;
		}
	}
	/**
	 * Consulted before the base touch handling in onTouchEvent.
	 */
	GestureDetector tapDetector = new GestureDetector(getContext(), new TapListener());
	public OverlayEditorView(Context context, PhotoListener callback) {
		super(context, callback);
		borderRadius = 0;
	}

	/**
	 * Frame sizes are only set when the overlay count matches the cell count; a cell with width
	 * fraction 0.5 in a 1080-wide view gets 540.
	 */
	private void layoutOverlays() {
		if (layout != null) {
			if (overlays != null && overlays.size() == layout.getCellCount()) {
				for (int i = 0; i < layout.getCellCount(); i++) {
					RectF viewPort = layout.getCellRect(i);
					CropZoomFilter filter = (CropZoomFilter) overlays.get(i);
					filter.setFrameSize((int) (viewPort.right * this.viewWidth), (int) (viewPort.bottom * this.viewHeight));
				}
			}
			// The layout's viewport takes the view size truncated to whole pixels.
			layout.setViewPort((float) (int) this.viewWidth, (float) (int) this.viewHeight);

		}
	}
	/**
	 * If nothing else is hit, a point on the layout itself returns the layout and leaves
	 * selectedOverlay and selectedIndex as they were, so onOverlayDrag can move the borders.
	 */
	@Override
	public Overlay selectOverlayAt(FrameInfo frame) {

		Overlay overlay = pickOverlay(textOverlays, frame);
		if (overlay == null) {
			overlay = pickOverlay(stickerOverlays, frame);
		}
		// The layout test flips y (1 - y/height), unlike findCellAt below.
		if (overlay == null && layout.containsPoint(frame.getX() / viewWidth, 1 - (frame.getY() / viewHeight))) {
			overlay = layout;
			callback.onOverlaySelect(overlay);
		} else {
			selectedIndex = -1;
			if (overlay == null) {
				selectedIndex = layout.findCellAt(frame.getX() / viewWidth, frame.getY() / viewHeight);
				if (selectedIndex >= 0) {
					overlay = overlays.get(selectedIndex);
					curIndex = selectedIndex;
				}
			}

			// A new pick stops any rotating previous selection, tells the cell its index and
			// disarms reselectPending; picking the same CropZoomFilter again arms it instead.
			if( overlay != selectedOverlay) {

				if(selectedOverlay != null && selectedOverlay instanceof RotateAnimFilter)
					((RotateAnimFilter) selectedOverlay).stopRotation();
				selectedOverlay = overlay;

				if(selectedOverlay instanceof CropZoomFilter)
					((CropZoomFilter) selectedOverlay).setCellIndex(selectedIndex);
				callback.onOverlaySelect(selectedOverlay);
				requestRender();
				reselectPending = false;
			} else if( selectedOverlay!=null && selectedOverlay instanceof CropZoomFilter){
				reselectPending =true;
			}
		}
		return overlay;
	}

	/**
	 * The cell fill and corner renderers are created before the base set-up runs.
	 */
	@Override
	protected void initGl() {
		renderer = new RoundedCornerFilter();
		renderer.init();

		background = new ColorOverlayFilter();
		background.init();
		super.initGl();

	}

	/**
	 * After the swap, selection follows the moved item to index j, and each overlay takes the
	 * frame size of its new cell.
	 */
	@Override
	public void swapOverlays(int i, int j) {
		Collections.swap(overlays, i, j);
		selectedOverlay = overlays.get(j);
		selectedIndex = j;
		layoutOverlays();
	}

	/**
	 * With an operation, the work runs on the GL thread, and the corner pass copies the chain's
	 * colour and image bounds so both stay aligned. Without one, index is used directly as the
	 * colour for both.
	 */
	@Override
	public void applyOperation(final Operation operation, int index) {
		if (operation != null) {
			callback.showBusyLayer();
			queueEvent(new Runnable() {
				@Override
				public void run() {
					renderChain.setOperations(operation);
					renderer.setSources(false,operation);
					renderer.setColor(renderChain.getColor());
					renderer.setImageLeft(renderChain.getImageLeft());
					renderer.setImageTop(renderChain.getImageTop());
					renderer.setImageRight(renderChain.getImageRight());
					renderer.setImageBottom(renderChain.getImageBottom());
					requestRender();
					callback.hideBusyLayer();
				}
			});
		} else {
			renderChain.setColor(index);
			renderer.setColor(index);
			requestRender();
		}
	}

	/**
	 * Does nothing when curIndex is out of range; otherwise reselects that cell and loads the new
	 * image into it.
	 */
	public void setSelectedText(final String backgroundText) {
		if (curIndex >= 0 && curIndex < overlays.size()) {
			selectedIndex = curIndex;
			Overlay cropZoomFilter = overlays.get(selectedIndex);
			selectedOverlay = cropZoomFilter;
			if (cropZoomFilter != null) {
				((CropZoomFilter) cropZoomFilter).setImage(backgroundText);
				cropZoomFilter.setSticker(backgroundText);
				callback.onOverlaySelect(cropZoomFilter);
			}
		}
	}

	/**
	 * One CropZoomFilter is appended per string, and effectOverlay always ends up as the first
	 * overlay. The count must match the layout's cells, because preDraw asks the layout for a rect
	 * at every overlay index.
	 */
	@Override
	public void addBaseOverlays(String... bgTexture) {
		if (bgTexture != null) {

			for (String aBgTexture : bgTexture) {

				CropZoomFilter overlay = new CropZoomFilter(getContext(), aBgTexture, 0);
				overlays.add(overlay);

				effectOverlay = (BaseFilter2) overlays.get(0);
			}

		}
	}

	/**
	 * Dragging the layout moves its borders using the pointer count, then each cell's overlay is
	 * resized and the move is reported.
	 */
	@Override
	public boolean onOverlayDrag(Overlay overlay, DragEvent dragEvent, FrameInfo frameInfo) {

		boolean handled = false;
		if (overlay instanceof CollageLayout) {
			layout.drag(dragEvent, 0, frameInfo.getPointerCount());
			layoutOverlays();
			requestRender();
			callback.onOverlayMove(layout);
			handled = true;
		} else {
			handled = super.onOverlayDrag(overlay, dragEvent, frameInfo);
		}

		return handled;
	}

	@Override
	public Object pickOverlayAt(FrameInfo frame) {
		return selectOverlayAt(frame);
	}

	/**
	 * Each cell rect's left and top are used as the fractional origin and its right and bottom as
	 * the fractional width and height: a cell (0.5, 0, 0.5, 1) in a 1080x1920 view gets a viewport
	 * at x 540, 540 wide and 1920 high.
	 */
	@Override
	public void preDraw(){
		GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		renderChain.draw();
		for(int i=0; i< overlays.size(); i++){
			CropZoomFilter overlay  = (CropZoomFilter) overlays.get(i);
			RectF viewPort=layout.getCellRect(i);
			float w = viewPort.right *viewWidth;
			float h = viewPort.bottom*viewHeight;
			if(w>0 && h>0){
				GLES20.glViewport((int)(viewPort.left *viewWidth), (int)(viewPort.top*viewHeight), (int) w, (int) h);
				background.setColor(overlay.getBackgroundColor());
				background.draw();
				overlay.draw();
				renderer.setRatio(1,w/h);
				renderer.setCropRect(viewPort);
				// The radius is scaled against the cell width, so a cell half the view width gets
				// twice the radius value.
				renderer.setRadius(borderRadius * viewWidth / w);
				renderer.draw();
			}
		}
		// frame around the selected cell, left out of captures
		if( !captureRequested && selectedIndex >= 0) {
			// The viewport already matches the cell, so the frame gets the cell's size with an
			// identity transform.
			RectF viewPort = layout.getCellRect(selectedIndex);
			float w = viewPort.right * viewWidth;
			float h = viewPort.bottom * viewHeight;
			if (w > 0 && h > 0) {
				GLES20.glViewport((int) (viewPort.left * viewWidth), (int) (viewPort.top * viewHeight), (int) w, (int) h);
				shadowOverlay.setViewHeight(viewHeight);
				shadowOverlay.setViewWidth(viewWidth);

				shadowOverlay.setWidth(w);
				shadowOverlay.setHeight(h);
				shadowOverlay.setTranslateX(0);
				shadowOverlay.setTranslateY(0);

				shadowOverlay.setScaleX(1);
				shadowOverlay.setScaleY(1);
				shadowOverlay.setRotation(0);
				shadowOverlay.setAlpha(1);
				shadowOverlay.setZoom(1);

				((BorderFilter) shadowOverlay).setBorderWidth(strokePx);
				shadowOverlay.draw();
			}
		}

	}


	/**
	 * Unlike setSelectedText, this only swaps the sticker and resets translation and scale to
	 * their defaults, without calling setImage.
	 */
	public void setSelectedTextDefault(final String backgroundText) {
		if (curIndex >= 0 && curIndex < overlays.size()) {
			selectedIndex = curIndex;
			Overlay cropZoomFilter = overlays.get(selectedIndex);
			selectedOverlay = cropZoomFilter;
			if (cropZoomFilter != null) {
				cropZoomFilter.setSticker(backgroundText);

				cropZoomFilter.setTranslateX(0);
				cropZoomFilter.setTranslateY(0);
				cropZoomFilter.setScaleX(1);
				cropZoomFilter.setScaleY(1);

				callback.onOverlaySelect(cropZoomFilter);
			}
		}
	}

	/**
	 * Fills empty overlays in list order; stickers beyond the empty slots are ignored, and then
	 * the current selection is announced again.
	 */
	@Override
	public void setStickers(String[] stickers) {

		int i = 0;
		for (Overlay overlay : overlays) {
			if (overlay.getSticker() == null && i < stickers.length) {
				overlay.setSticker(stickers[i]);
				((CropZoomFilter) overlay).setImage(stickers[i]);
				i++;
			}
		}
		if(selectedIndex!=-1){
			Overlay overlay = overlays.get(selectedIndex);
			callback.onOverlaySelect((overlay));
		}

	}

	/**
	 * The base size handling runs first; the corner pass then copies the chain's image bounds,
	 * once it exists after initGl.
	 */
	@Override
	public void onSizeChanged(){
		super.onSizeChanged();

		if(layout !=null) {
			layout.setViewPort(viewWidth, viewHeight);
		}

		if(renderer!=null){
			renderer.setImageLeft(renderChain.getImageLeft());
			renderer.setImageTop(renderChain.getImageTop());
			renderer.setImageRight(renderChain.getImageRight());
			renderer.setImageBottom(renderChain.getImageBottom());
		}

	}

	/**
	 * Applies only when the overlay count equals the layout's cell count, giving each overlay its
	 * cell's pixel size.
	 */
	@Override
	public void resizeOverlays(){

		if (layout != null) {

			layout.setViewPort(this.viewWidth, this.viewHeight);

			if (overlays != null && overlays.size() == layout.getCellCount()) {
				for (int i = 0; i < layout.getCellCount(); i++) {
					RectF viewPort = layout.getCellRect(i);
					Overlay filter = overlays.get(i);
					filter.setViewPort((int) (viewPort.right * this.viewWidth), (int) (viewPort.bottom * this.viewHeight));
				}
			}
		}

	}

	/**
	 * Counts overlays that still have no sticker.
	 */
	@Override
	public int getNumOfEmptyOverlays() {
		int num = 0;
		for (Overlay o : overlays) {
			if (o.getSticker() == null)
				num++;
		}
		return num;
	}

	/**
	 * Returns the selected cell's rect in view fractions, or null when no valid cell is selected.
	 */
	@Override
	public RectF getViewPort() {
		if(selectedIndex<0 || selectedIndex >= overlays.size())
			return null;
		return layout.getCellRect(selectedIndex);
	}

	public void refreshOverlays() {
		if(overlays!=null) {
			for(Overlay overlay : overlays){
				overlay.refresh();
			}
		}
	}

	/**
	 * Remembers the cell in curIndex before the index is reset.
	 */
	@Override
	public void clearSelection(){
		curIndex = selectedIndex;
		selectedIndex = -1;
		super.clearSelection();
	}

	/**
	 * The base touch handling only runs when the tap detector does not report the event as
	 * handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e){
		return tapDetector.onTouchEvent(e) || super.onTouchEvent(e);

	}

	/**
	 * The layout gets the same width, then listeners are told the selection may have moved.
	 */
	@Override
	public void setBorderWidth(float width) {
		super.setBorderWidth(width);
		layout.setBorderWidth(width);
		callback.onOverlayMove(selectedOverlay);
	}

	public void setCurIndex(int index) {
		curIndex= index;
	}

	/**
	 * A null operation leaves the current layout in place; otherwise it must be a CollageLayout
	 * and takes the current border width.
	 */
	public void setLayout(Operation operation) {
		if(operation!=null) {
			layout = (CollageLayout) operation;
			layout.setBorderWidth(borderWidth);
		}
	}

	/**
	 * Overlay 0 takes the operations first; each later overlay shares its sources and copies its
	 * colour, so the loop order matters.
	 */
	@Override
	public void setOperation(final Operation... operation){
		Logger.debug("CmGLSV", " setOperation: ");
		callback.showBusyLayer();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				for(int i=0; i< overlays.size(); i++){
					BaseFilter2 filter = (BaseFilter2) overlays.get(i);
					if(i==0){
						filter.setOperations(operation);
					}else{
						filter.setSources(false, operation);
						filter.setColor(((BaseFilter2)overlays.get(0)).getColor());
					}
				}
				requestRender();
				callback.hideBusyLayer();
			}
		});
	}
}
