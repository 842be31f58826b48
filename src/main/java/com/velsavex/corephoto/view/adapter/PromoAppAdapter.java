/*
 * Feeds a RecyclerView from a mixed list in which PromoItem entries render as app cards and any
 * other object is reported as a separate ads view type. Each card shows a title, icon, description
 * and an open or install label. Tapping the store icon or the button shows the activity's busy
 * layer before handing the package name to EditorLauncher. In large mode, a banner sized to the
 * screen width is also decoded, using options chosen once from the device's memory class;
 * setIsLargeMode affects only cards bound afterwards.
 */
package com.velsavex.corephoto.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.CorePhotoApplication;
import com.velsavex.corephoto.GiftActivity;
import com.velsavex.corephoto.promo.PromoItem;
import com.velsavex.corephoto.thumbnail.ImageLoader;
import com.velsavex.corephoto.util.EditorLauncher;

import java.util.List;

public class PromoAppAdapter extends RecyclerView.Adapter<PromoAppAdapter.PromoViewHolder> {
    protected List<Object> appModels;
    /**
     * These are instance fields rather than constants; getItemViewType returns them so that
     * RecyclerView keeps the two kinds of rows in separate recycling pools.
     */
    protected int VIEW_TYPE_APP = 0, VIEW_TYPE_ADS = 1;
    protected GiftActivity giftActivity;
    protected boolean isLargeMode;

    protected int screenWidth;

    private BitmapFactory.Options opts;

    public PromoAppAdapter(List<Object> appModels, GiftActivity giftActivity) {
        this.appModels = appModels;
        this.giftActivity = giftActivity;

        screenWidth = CorePhotoApplication.getScreenWidth(giftActivity);

        int sampleSize = 2;
        if (CorePhotoApplication.isLargeMem(giftActivity)) {
            // Large-memory devices decode banners at full size; others decode at half width and
            // half height.
            sampleSize = 1;
        }

        opts = new BitmapFactory.Options();
        opts.inSampleSize = sampleSize;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public int getItemCount() {
        // appModels must not be null, since the list is read directly on each call.
        return appModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = appModels.get(position);
        if (object instanceof PromoItem) {
            return VIEW_TYPE_APP;
        } else {
            return VIEW_TYPE_ADS;
        }
    }

    @Override
    public void onBindViewHolder(final PromoViewHolder holder, final int position) {
        Object object = appModels.get(position);
        // Entries that are not PromoItem instances are left as inflated, with no data bound.
        if (object instanceof PromoItem) {
            final PromoItem promoItem = (PromoItem) object;
            renderApp(holder, promoItem);
        }
    }

    @Override
    public PromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same item_promo_app layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promo_app, parent,
                false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margins are raw pixels, so they stay 10 px on every screen density.
        params.setMargins(10, 10, 10, 10);
        view.setLayoutParams(params);
        return new PromoViewHolder(view);
    }

    protected void renderApp(PromoViewHolder holder, final PromoItem promoItem) {
        if (isLargeMode) {
            holder.mPromoRl.setVisibility(View.VISIBLE);
            // The banner keeps a 512 by 250 aspect ratio: a 1080 px wide screen gives 1080 / 512 *
            // 250 = 527 px tall after truncation.
            holder.mPromoIv.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
                    (int) ((double) screenWidth / 512 * 250)));
            ImageLoader.displayResource(giftActivity, promoItem.getPromoId(), holder.mPromoIv, null, opts);
        } else {
            // Hiding the banner container here matters because holders are recycled; a card bound
            // earlier in large mode would otherwise keep showing its banner.
            holder.mPromoRl.setVisibility(View.GONE);
        }

        holder.mTitleTv.setText(promoItem.getTitle());
        holder.mLogoIv.setImageResource(promoItem.getIconId());
        holder.mDescTv.setText(promoItem.getDescription());

        // isSelected picks only the label; both labels lead to the same click action.
        if (promoItem.isSelected()) {
            holder.mOpenBtn.setText(giftActivity.getString(R.string.btn_open));
        } else {
            holder.mOpenBtn.setText(giftActivity.getString(R.string.btn_install));
        }

        // Listeners are replaced on every bind, so a recycled holder always acts on the item it
        // currently shows.
        holder.mGpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftActivity.showBusyLayer();
                EditorLauncher.launchOrOpenStore(giftActivity, promoItem.getPackageName());
            }
        });

        holder.mOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftActivity.showBusyLayer();
                EditorLauncher.launchOrOpenStore(giftActivity, promoItem.getPackageName());
            }
        });

        // Reapplied on every bind, overriding whatever size the layout gives the title.
        holder.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public void setIsLargeMode(boolean isLargeMode) {
        this.isLargeMode = isLargeMode;
    }

    /**
     * Caches the card's child views once per inflation, so binding skips repeated findViewById
     * lookups.
     */
    public static class PromoViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mPromoRl;
        public ImageView mPromoIv, mGpIv, mLogoIv;
        public TextView mTitleTv, mDescTv;
        public Button mOpenBtn;

        public PromoViewHolder(View itemView) {
            super(itemView);
            mPromoRl = (RelativeLayout) itemView.findViewById(R.id.promo_iv_rl);
            mPromoIv = (ImageView) itemView.findViewById(R.id.promo_item_iv);
            mGpIv = (ImageView) itemView.findViewById(R.id.promo_item_gp_iv);
            mLogoIv = (ImageView) itemView.findViewById(R.id.promo_logo_iv);
            mTitleTv = (TextView) itemView.findViewById(R.id.promo_item_tv1);
            mDescTv = (TextView) itemView.findViewById(R.id.promo_item_tv3);
            mOpenBtn = (Button) itemView.findViewById(R.id.promo_item_tv2);
        }
    }
}
