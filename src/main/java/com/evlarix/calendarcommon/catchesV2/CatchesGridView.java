/*
 * Shows catch records as a grid of square tiles, each with a date label, an optional species label
 * and a preview image or a themed placeholder. Column width is derived once from the screen's
 * short side. An LRU cache keyed by catch id holds previews so rebinding a tile does not reload
 * them. Callers pass records through setDataList, which empties the cache and rebinds the adapter.
 * The inner adapter reads the shared list, cache and column width on every getView.
 */
package com.evlarix.calendarcommon.catchesV2;

import app.util.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlarix.calendarcommon.database.DatabaseHelper;

import app.res.ColorRes;
import app.res.LayoutIds;
import app.res.ResourceIds;

import java.util.ArrayList;

import util.CalendarUtils;
import android.text.TextUtils;

public class CatchesGridView extends GridView {
    private int spacing;
    private GridAdapter adapter;
    private int columnWidth;

    /**
     * Raw list holding CatchRecord elements; null until setDataList, and the adapter treats null
     * as an empty grid.
     */
    private ArrayList dataList;
    private Drawable placeholder;
    /**
     * Preview bitmaps keyed by catch id and weighed in KiB; created at the end of init.
     */
    private LruCache<Integer, Bitmap> bitmapCache;

    public CatchesGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    /**
     * Adds only when no entry exists for the id, so a cached preview is never replaced; the lookup
     * through getCachedBitmap also marks an existing entry as recently used.
     */
    private void cacheBitmap(Integer catchId, Bitmap bitmap) {
        if (getCachedBitmap(catchId) == null) {
            bitmapCache.put(catchId, bitmap);
        }
    }

    private Bitmap getCachedBitmap(Integer catchId) {
        return bitmapCache.get(catchId);
    }

    private void init()
    {
        // The placeholder drawable is read from the theme attribute before the TypedArray is
        // recycled, since it cannot be read afterwards.
        final TypedArray styledAttributes = this.getContext().getTheme().obtainStyledAttributes(
                new int[] { ColorRes.catch_image_placeholder } );
        placeholder = styledAttributes.getDrawable(0);
        styledAttributes.recycle();

        // Casts the context to Activity to read the display size, so the view has to be inflated
        // with an Activity context.
        Display display = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        int height = size.y;

        // Number of columns that fit the short side at 100 dp each: with a 1080-pixel short side
        // and dpToPx(100) giving 300, 1080/300 = 3.6 truncates to 3.
        int minSideSize = (int)(Math.min(width, height) / ResourceUtils.dpToPx(this.getContext(), 100));

        // At least two columns are assumed, even when the short side is narrower than 200 dp.
        if (minSideSize < 2) {
            minSideSize = 2;
        }

        spacing = (int) ResourceUtils.dpToPx(getContext(), 8);

        // Each column gets an equal share of the short side minus twice the spacing; at the scale
        // of the example above, spacing is 24, so 1080/3 = 360 less 48 gives 312 pixels.
        columnWidth = (int)(Math.min(width, height) / minSideSize) - (spacing * 2);

        // Ajustar as dimensões
        this.setColumnWidth(columnWidth);
        // AUTO_FIT with the stretch mode below lets the grid choose how many columnWidth columns
        // fit its real width and widen them to fill it.
        this.setNumColumns(AUTO_FIT);
        this.setHorizontalSpacing(spacing);
        this.setVerticalSpacing((int) ResourceUtils.dpToPx(getContext(), 16));
        this.setStretchMode(STRETCH_COLUMN_WIDTH);
        this.setGravity(Gravity.CENTER);
        this.setClipToPadding(false);

        // Atribuir o adaptador à lista
        this.setAdapter(adapter = new GridAdapter());

        // Recuperar o tamanho da MEM e calcular o tamanho adequado para o cache
        int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // maxMemory/1024 above is the heap limit in KiB, and an eighth of it is the budget, in the
        // same unit sizeOf returns: a 256 MiB limit gives 262144 KiB and a 32768 KiB cache.
        int cacheSize = memClass / 8;


        // Built after setAdapter; getView reads this cache, but the adapter counts zero items
        // until setDataList supplies a list, so no tile is bound before it exists.
        bitmapCache= new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than number
                // of items.
                return sizeOfBitmap(key, bitmap);
            }

            // Each entry weighs the pixel bytes reported by getByteCount, in KiB.
            protected int sizeOfBitmap(Integer key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }


        };

    }

    /**
     * Keeps the given list by reference, empties the preview cache so tiles reload for the new
     * records, then notifies the adapter and redraws the visible tiles.
     */
    public void setDataList(ArrayList<DatabaseHelper.CatchRecord> dataList) {
        this.dataList = dataList;

        this.bitmapCache.evictAll();

        // Atualizar a lista
        adapter.notifyDataSetChanged();
        invalidateViews();
    }

    private class GridAdapter extends BaseAdapter {
        public GridAdapter() {
            super();

        }

        @Override
        public int getCount() {
            // A null list shows an empty grid.
            if (dataList == null) {
                return 0;
            }
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are catch ids once a list is set, and positions otherwise.
            if (dataList != null) {
                return ((DatabaseHelper.CatchRecord)dataList.get(position)).catchId;
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;

            // Se a visualização não foi definida
            if (convertView == null) {
                // Inflar o layout do item
                itemView = LayoutInflater.from(getContext()).inflate(LayoutIds.catch_in_grid, null);

                // Definir a dimensão da visualização
                itemView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));

            } else {
                // A recycled tile keeps the square layout params it got when it was inflated.
                itemView = convertView;
            }

            // Obter os componentes
            ImageView imageView = (ImageView)itemView.findViewById(ResourceIds.imageView);
            TextView dateTextView = (TextView)itemView.findViewById(ResourceIds.dateTextView);
            TextView speciesTextView = (TextView)itemView.findViewById(ResourceIds.speciesTextView) ;

            Bitmap preview = null;
            if (dataList != null) {
                DatabaseHelper.CatchRecord record = (DatabaseHelper.CatchRecord)dataList.get(position);

                // Preencher dados do registro
                dateTextView.setText(CalendarUtils.formatDate(getContext(), record.date));



                // The species label is hidden when the fish name is null or empty.
                if (!TextUtils.isEmpty(record.fish)) {
                    speciesTextView.setText(record.fish);
                    speciesTextView.setVisibility(VISIBLE);
                } else {
                    speciesTextView.setVisibility(GONE);
                }

                // Para a imagem tentar obter do cache primeiro
                preview = getCachedBitmap(record.catchId);
                // On a cache miss the preview is requested at columnWidth by columnWidth; a null
                // result is not cached, so it is requested again on the next bind.
                if (preview == null) {
                    // Obter a imagem sob demanda
                    preview = record.getPreview(getContext(), columnWidth, columnWidth);

                    // Se conseguiu obter a imagem
                    if (preview != null) {
                        // Tentar colocar no cache
                        cacheBitmap(record.catchId, preview);
                    }
                }
            }

            // Labels get a background color only over a real preview; with the placeholder, color
            // 0 leaves them transparent.
            if (preview != null) {
                dateTextView.setBackgroundColor(1140850688);
                speciesTextView.setBackgroundColor(1140850688);
                // Definir a imagem
                imageView.setImageBitmap(preview);
            } else {
                dateTextView.setBackgroundColor(0);
                speciesTextView.setBackgroundColor(0);
                imageView.setImageDrawable(placeholder);
            }


            return itemView;
        }
    }
}
