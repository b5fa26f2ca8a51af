/*
 * Interleaves section headers with the catch tiles of a CatchDataSource in one RecyclerView list.
 * setSections sorts the headers by the data index they precede and derives each header's adapter
 * position. Every later lookup (view type, binding, the data index of a tile) is a linear scan of
 * that sorted array. The data source supplies the count, the thumbnails and the click handling.
 * setSections is the one call here that notifies the list of a change.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

import app.util.ResourceUtils;

/**
 * The catches of a data source as photo tiles (view type 1) under section headers (view type 0):
 * each section's header stands before the catch at its first position.
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int CATCH = 1;

    /** A header: its label and the index in the data source of its first catch. */
    public static class Section {
        final int firstPosition;
        final CharSequence label;
        /**
         * Set only by setSections: firstPosition plus the number of headers sorted before this
         * one.
         */
        int adapterPosition;

        public Section(int firstPosition, CharSequence label) {
            this.firstPosition = firstPosition;
            this.label = label;
        }

        public CharSequence getLabel() {
            return label;
        }
    }

    private final Context context;
    private final int itemLayout;
    private final int thumbnailId;
    private final CatchDataSource dataSource;
    private Section[] sections = new Section[0];

    public SectionAdapter(Context context, int itemLayout, int thumbnailId, CatchDataSource dataSource) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.thumbnailId = thumbnailId;
        this.dataSource = dataSource;
    }

    public void setSections(Section[] newSections) {
        // The caller's array is copied before sorting, but the Section objects are shared, so
        // their adapterPosition is rewritten in place.
        sections = newSections.clone();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        // Every header before a section moves its own header one place further down.
        for (int i = 0; i < sections.length; i++) {
            // Example: sections at data indices 0 and 3 become headers at adapter positions 0 and
            // 4. Catches 0 to 2 then sit at positions 1 to 3, and catch 3 sits at position 5.
            sections[i].adapterPosition = sections[i].firstPosition + i;
        }
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section section : sections) {
            if (section.adapterPosition == position) return section;
        }
        return null;
    }

    /** The data source index of the catch at an adapter position that holds no header. */
    private int catchIndex(int position) {
        // Counts the headers strictly above the position. In the example above, position 5 has two
        // headers before it, so it maps to catch 5 - 2 = 3.
        int headersBefore = 0;
        for (Section section : sections) {
            if (section.adapterPosition < position) headersBefore++;
        }
        return position - headersBefore;
    }

    @Override
    public int getItemCount() {
        // One row per catch plus one per header.
        return dataSource.size() + sections.length;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? HEADER : CATCH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER) {
            TextView header = new TextView(context);
            int padding = (int) ResourceUtils.dpToPx(context, 8);
            header.setPadding(padding, padding * 2, padding, padding);
            header.setTextSize(18);
            view = header;
        } else {
            view = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and these rows
        // keep no cached views.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = sectionAt(position);
        if (section != null) {
            ((TextView) holder.itemView).setText(section.label);
            return;
        }
        // Final, so the click listener captures the data index of this binding; each rebind
        // replaces the listener.
        final int index = catchIndex(position);
        ImageView thumbnail = holder.itemView.findViewById(thumbnailId);
        // Thumbnails are requested at 100 dp, converted to pixels, for both width and height.
        Bitmap preview = dataSource.getPreview(index, (int) ResourceUtils.dpToPx(context, 100));
        if (preview != null) {
            thumbnail.setImageBitmap(preview);
        } else {
            // The grey fill also clears a photo left in a recycled tile.
            thumbnail.setImageResource(android.R.color.darker_gray);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataSource.select(index);
            }
        });
    }
}
