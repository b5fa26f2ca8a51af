/*
 * Lists every FishingKnot as a tappable row beneath a single header row, and opens the instruction
 * activity for the tapped knot. Adapter positions are offset by one for the header, so position 0
 * is the header and position n shows knots[n - 1]. The knot is passed to the other screen by
 * ordinal, which that activity maps back to an entry of the same enum.
 */
package com.evlarix.fishingcalendarlt.ui.tools.knots

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.AppStringIds
import app.ui.binding.AvatarItemBinding
import app.ui.binding.RecyclerLayoutBinding
import app.ui.binding.ScreenTextBinding
import com.evlarix.fishingcalendarlt.data.FishingKnot

class KnotsScreenView constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    interface KnotsScreenViewListener

    private val binding = RecyclerLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter: KnotsAdapter
    private var listener: KnotsScreenViewListener? = null
    /**
     * Copied once from the enum entries; the ordinal sent on a tap indexes FishingKnot.entries on
     * the other screen, so this array must keep the enum's order.
     */
    private val knots = FishingKnot.entries.toTypedArray()
    private val layoutManager: LinearLayoutManager

    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        adapter = KnotsAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter

        setupLayout()
    }

    fun setupLayout() {
    }

    inner class KnotsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val headerViewType = 0
        private val knotViewType = 1

        /**
         * The ordinal is a plain int that fits in an intent extra;
         * KnotsInstructionsScreenViewActivity reads it back under the same "knotData" key, so the
         * two keys must stay identical.
         */
        private fun openInstructions(view: KnotsScreenView, knot: FishingKnot, clicked: View) {
            val intent = Intent(view.context, KnotsInstructionsScreenViewActivity::class.java)
            intent.putExtra("knotData", knot.ordinal)
            view.context.startActivity(intent)
        }

        override fun getItemCount(): Int {
            // One extra slot for the header row; with 10 knots the list has 11 rows.
            return knots.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return headerViewType
            }
            return knotViewType
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == headerViewType) {
                val itemView = ScreenTextBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
                return HeaderViewHolder(itemView)
            }
            // Turned off only when creating knot rows, so their contents may draw outside their
            // own bounds.
            viewGroup.clipChildren = false
            val itemView = AvatarItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
            return KnotViewHolder(itemView)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is HeaderViewHolder) {
                viewHolder.binding.textView.setText(AppStringIds.knotsHeader)
            } else if (viewHolder is KnotViewHolder) {
                // Subtracts the header slot: position 1 binds knots[0], and the last position,
                // knots.size, binds knots[knots.size - 1].
                val knotIndex = position - 1
                viewHolder.itemIndex = knotIndex
                val knot = knots[knotIndex]
                viewHolder.binding.captionText.setText(knot.nameRes)
                viewHolder.binding.coverImage.setImageResource(knot.imageRes)

                // Hide divider for last item
                if (knotIndex == knots.size - 1) {
                    viewHolder.binding.overlayView.visibility = View.INVISIBLE
                } else {
                    // Restores the overlay on holders reused from the last position, since a
                    // recycled holder keeps its previous visibility.
                    viewHolder.binding.overlayView.visibility = View.VISIBLE
                }

                // Captures this row's knot, so the listener set on a recycled holder replaces the
                // old one and opens the knot currently shown.
                viewHolder.binding.root.setOnClickListener { openInstructions(this@KnotsScreenView, knot, it) }
            }
        }

        inner class HeaderViewHolder(val binding: ScreenTextBinding) : RecyclerView.ViewHolder(binding.root)

        inner class KnotViewHolder(val binding: AvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {
            var itemIndex: Int = -1
        }
    }

    fun setKnotsScreenViewListener(l: KnotsScreenViewListener?) {
        listener = l
    }
}
